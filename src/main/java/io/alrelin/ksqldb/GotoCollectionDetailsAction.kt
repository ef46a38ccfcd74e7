/*
 * Opens the details view for the stream or table shown in the cell's row when the link is clicked.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell
import tornadofx.rowItem

class GotoCollectionDetailsAction(private val view: KsqlDbView, private val cell: TableCell<KsqlDbStreamOrTableFX, String>) : () -> Unit {
    override operator fun invoke() {
        // rowItem is read at click time, not when the action is built.
        view.gotoDetails(cell.rowItem)
    }
}
