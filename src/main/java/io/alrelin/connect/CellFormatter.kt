/*
 * Sets the table cell's graphic to a 4-spaced HBox that RowCellConfigurer fills; the string value
 * is not read.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.scene.control.TableCell
import tornadofx.hbox

internal object CellFormatter : (TableCell<ConnectorFX, String>, String?) -> Unit {
    override fun invoke(cell: TableCell<ConnectorFX, String>, t: String?) {
        cell.graphic = cell.hbox(spacing = 4, op = RowCellConfigurer(cell))
    }
}
