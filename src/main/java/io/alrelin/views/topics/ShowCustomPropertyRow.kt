/*
 * Lays out a row that is left-aligned and vertically centered, holding a checkbox bound to
 * customConfigColumnVisible.
 */
package io.alrelin.views.topics

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.checkbox

class ShowCustomPropertyRow(private val topicsView: TopicsView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        hbox.checkbox("Show custom property", topicsView.customConfigColumnVisible)
    }
}
