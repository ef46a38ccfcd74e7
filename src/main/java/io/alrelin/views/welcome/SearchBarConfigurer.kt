/*
 * Adds a search field to the pane that is bound to clusterSearchTerm and filters filteredClusters.
 * It also centers the hbox and shows the pane only when there are more than four clusters.
 */
package io.alrelin.views.welcome

import io.alrelin.searchfield
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import tornadofx.tooltip
import tornadofx.visibleWhen

class SearchBarConfigurer(private val view: WelcomeScreenView, private val hbox: HBox) : (Pane) -> Unit {
    override fun invoke(pane: Pane) {
        pane.searchfield(view.clusterSearchTerm, "Search...", view.filteredClusters) {
            prefWidth = 120.0
            maxHeight = 25.0
            tooltip("Filter clusters list")
        }
        hbox.alignment = Pos.CENTER
        pane.visibleWhen {
            view.clusters.all.sizeProperty().greaterThan(4)
        }
    }
}
