/*
 * Left-aligns the header HBox and adds a checkbox whose visibility also depends on whether that
 * box is hovered.
 */
package io.alrelin.connect

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.checkbox

internal class HeaderCellConfigurer(private val view: ConnectorsView) : (HBox) -> Unit {
    override fun invoke(box: HBox) {
        with(box) {
            alignment = Pos.CENTER_LEFT

            val hover = hoverProperty()

            checkbox(op = HeaderCheckboxConfigurer(hover, view))
        }
    }
}
