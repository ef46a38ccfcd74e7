/*
 * Centers a row checkbox in the cell's HBox and binds it to the row connector's
 * isSelectedProperty, so ticking the box selects that connector. RowCheckboxStyler sets its style
 * and visibility.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.checkbox
import tornadofx.rowItem

internal class RowCellConfigurer(private val cell: TableCell<ConnectorFX, String>) : (HBox) -> Unit {
    override fun invoke(box: HBox) {
        with(box) {
            alignment = Pos.CENTER
            checkbox(property = cell.rowItem.isSelectedProperty, op = RowCheckboxStyler(cell))
        }
    }
}
