/*
 * Adds the header names carried by a headers row to the dialog's dynamic columns, dropping
 * duplicates within that row.
 */
package io.alrelin.ksqldb

import kotlinx.coroutines.CoroutineScope

class AddHeadersAction(
    private val dialog: KsqlDbQueryDialog,
    private val row: KsqlQueryRow
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.dynamicColumns.addAll((row as KsqlQueryRow.Headers).headers.toSet())
    }
}
