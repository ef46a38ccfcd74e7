/*
 * Opens a query window for the row's stream or table, using the client of the server the row came
 * from.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell
import tornadofx.rowItem

class QueryRowAction(private val view: KsqlDbView, private val cell: TableCell<KsqlDbStreamOrTableFX, String>) : () -> Unit {
    override operator fun invoke() {
        // The non-null assertion throws if no client is found for the row's origin service.
        val svc = view.ksqlDbServersController.client(cell.rowItem.originService)!!
        KsqlDbView.openKsqlQuery(cell.rowItem.type, cell.rowItem.name, svc)
    }
}
