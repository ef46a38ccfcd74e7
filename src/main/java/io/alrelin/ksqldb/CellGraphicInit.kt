/*
 * Replaces a table cell's graphic with an hbox spaced 4 and filled by SelectionCellHboxInit,
 * ignoring the text.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell
import tornadofx.hbox

internal object CellGraphicInit : (TableCell<KsqlDbQueryFX, String>, String?) -> Unit {
    override operator fun invoke(cell: TableCell<KsqlDbQueryFX, String>, text: String?) {
        cell.graphic = cell.hbox(spacing = 4, op = SelectionCellHboxInit(cell))
    }
}
