/*
 * Lays out a left-aligned box holding the select-all checkbox and hands the box's own hover
 * property to the checkbox setup.
 */
package io.alrelin.views.topics

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.checkbox

internal class HoverCheckboxHost(
    private val topicsView: TopicsView
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        val hover = hbox.hoverProperty()
        hbox.checkbox(op = CheckboxSetup(hover, topicsView))
    }
}
