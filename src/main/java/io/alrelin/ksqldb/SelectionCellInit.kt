/*
 * Left-aligns an hbox and adds a select-all checkbox, passing it the hbox's hover property so the
 * checkbox can appear on hover.
 */
package io.alrelin.ksqldb

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.checkbox

internal class SelectionCellInit(
    private val view: KsqlDbView
) : (HBox) -> Unit {
    override operator fun invoke(hbox: HBox) {
        hbox.run {
            alignment = Pos.CENTER_LEFT

            val hover = hoverProperty()

            checkbox(op = SelectionCheckboxInit(hover, view))
        }
    }
}
