/*
 * Builds a left-aligned container for the select-all checkbox. It passes along the container's own
 * hover property, so hovering anywhere in it reveals the checkbox.
 */
package io.alrelin.ksqldb

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.checkbox

class SelectAllHboxSetup(private val view: KsqlDbView) : (HBox) -> Unit {
    override operator fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        val hover = hbox.hoverProperty()
        hbox.checkbox(op = SelectAllCheckboxSetup(hover, view))
    }
}
