/*
 * Builds the toolbar row above the brokers table, curried so it first takes the view and then
 * fills the given HBox. It adds the row from BrokersClusterIdRow, then a spacer, then the menu
 * that menuexporter builds for the view's nodes.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.menuexporter
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.hbox
import tornadofx.plusAssign
import tornadofx.paddingAll
import tornadofx.spacer

val BrokersViewHboxBuilder: (BrokersView) -> (HBox) -> Unit = { brokersView ->
    { hbox ->
        hbox.paddingAll = 10
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT

        hbox.hbox(op = BrokersClusterIdRow(brokersView))

        // The spacer takes up spare width, which pushes the exporter menu to the right edge.
        hbox.spacer()

        hbox += brokersView.menuexporter(
            "brokers-metadata",
            brokersView.nodes,
            Cluster.Brokers.Metadata,
            NodesExporterProvider(brokersView)
        )
    }
}
