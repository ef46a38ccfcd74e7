/*
 * Opens the details for the cell's row item, read at click time so that reused cells follow their
 * current row.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell
import tornadofx.rowItem

internal class GotoDetailsAction(
    private val view: KsqlDbView,
    private val cell: TableCell<KsqlDbQueryFX, String>
) : () -> Unit {
    override operator fun invoke() {
        view.gotoQueryDetails(cell.rowItem)
    }
}
