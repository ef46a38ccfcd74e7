/*
 * Replaces a cell's graphic with an HBox spaced 4 apart that holds the row's checkbox and query
 * button.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell
import tornadofx.hbox

class RowSelectionCellSetup(private val view: KsqlDbView) : (TableCell<KsqlDbStreamOrTableFX, String>, String) -> Unit {
    override operator fun invoke(cell: TableCell<KsqlDbStreamOrTableFX, String>, text: String) {
        // The text argument is not used.
        cell.graphic = cell.hbox(spacing = 4, op = RowCellHboxSetup(cell, view))
    }
}
