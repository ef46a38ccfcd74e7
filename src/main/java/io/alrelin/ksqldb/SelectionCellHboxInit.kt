/*
 * Fills a row's selection hbox with one centred checkbox that is bound to the row item's selected
 * flag, and SelectionCheckboxHoverInit sets when that checkbox is visible.
 */
package io.alrelin.ksqldb

import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.checkbox
import tornadofx.rowItem

internal class SelectionCellHboxInit(
    private val cell: TableCell<KsqlDbQueryFX, String>
) : (HBox) -> Unit {
    override operator fun invoke(hbox: HBox) {
        hbox.run {
            alignment = Pos.CENTER

            checkbox(
                property = cell.rowItem.isSelectedProperty,
                op = SelectionCheckboxHoverInit(cell)
            )
        }
    }
}
