/*
 * Adds a table over dialog.dataInView rows to the results tab. QueryTableViewLambda sets its
 * placeholder, styling and dynamic columns.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.tableview

internal class QueryResultsTabLambda(
    private val dialog: KsqlDbQueryDialog
): (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.tableview(
            dialog.dataInView,
            QueryTableViewLambda(
                dialog
            )
        )
    }
}
