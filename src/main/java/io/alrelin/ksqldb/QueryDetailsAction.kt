/*
 * A button action that sends the view to the details of the query in the cell's row.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell
import tornadofx.rowItem

internal class QueryDetailsAction(private val view: KsqlDbView, val cell: TableCell<KsqlDbQueryFX, String>) : () -> Unit {

    override fun invoke() {
        val query = cell.rowItem
        view.gotoQueryDetails(query)
    }
}
