/*
 * Builds a left-aligned row with a checkbox bound to useGroups and a Config button that opens the
 * groups dialog.
 */
package io.alrelin.views.topics

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.checkbox

class SmartGroupsRow(private val topicsView: TopicsView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        hbox.checkbox("Smart Groups", topicsView.useGroups)
        hbox.button("Config") {
            ConfigButton(topicsView)(this)
        }
    }
}
