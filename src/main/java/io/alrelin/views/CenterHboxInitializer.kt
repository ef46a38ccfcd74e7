/*
 * Sets up the centre box that holds the label with the selected cluster's name.
 */
package io.alrelin.views

import io.alrelin.renderWhen
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow
import tornadofx.label

class CenterHboxInitializer(private val view: MenubarView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER
        // ALWAYS lets this box take the width the left and right boxes leave free, which keeps the
        // name centred.
        hbox.hgrow = Priority.ALWAYS
        hbox.renderWhen(view.collapsed.not())
        hbox.label(view.selectedCluster.clusterName, op = ClusterLabelInitializer(view))
    }
}
