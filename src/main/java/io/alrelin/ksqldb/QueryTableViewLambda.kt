/*
 * Configures the query results table. The empty-state label's text and progress graphic both
 * follow dialog.running. The table grows vertically and gets the grid style. A
 * DynamicTableViewColumnsService built with RowValueLambda creates the columns and is stored on
 * dialog.dynamicColumns rather than kept locally.
 */
package io.alrelin.ksqldb

import io.alrelin.kjavafx.kBindings
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clients.DynamicTableViewColumnsOptions
import io.alrelin.views.clients.DynamicTableViewColumnsService
import io.confluent.ksql.api.client.Row
import javafx.scene.control.Label
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.stringBinding
import tornadofx.toProperty
import tornadofx.vgrow

internal class QueryTableViewLambda (
    private val dialog: KsqlDbQueryDialog
) : (TableView<Row>) -> Unit {
    override fun invoke(tableView: TableView<Row>) {
        // The placeholder is shown only while the table has no rows. WaitingTextLambda picks its
        // text each time dialog.running changes.
        tableView.placeholder = Label().apply {
            textProperty().bind(
                dialog.running.stringBinding(
                    op = WaitingTextLambda(
                        dialog
                    )
                )
            )
            // The graphic is a progress indicator bound to the same running flag as the text, so
            // the two stay in step.
            graphicProperty().bind(
                kBindings.progressBinding(dialog.running)
            )
        }
        tableView.vgrow = Priority.ALWAYS
        tableView.addClass(AlrelinStyles.consumeGridView)


        // Creating the columns
        dialog.dynamicColumns = DynamicTableViewColumnsService(
            tableView,
            true.toProperty(),
            DynamicTableViewColumnsOptions(
                false,
                0
            ),
            RowValueLambda
        )
    }
}
