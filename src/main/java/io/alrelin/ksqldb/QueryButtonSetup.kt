/*
 * Gives a row's search button a tooltip and an action that opens a ksqlDB query for that row's
 * stream or table.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.tooltip

class QueryButtonSetup(private val view: KsqlDbView, private val cell: TableCell<KsqlDbStreamOrTableFX, String>) : (Button) -> Unit {
    override operator fun invoke(button: Button) {
        button.tooltip("Query this data")
        button.action(QueryRowAction(view, cell))
    }
}
