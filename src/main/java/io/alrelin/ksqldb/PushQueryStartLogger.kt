/*
 * Flow callback that logs the push query text in quotes through the dialog's logger and emits no
 * rows.
 */
package io.alrelin.ksqldb

import kotlinx.coroutines.flow.FlowCollector

class PushQueryStartLogger(
    private val dialog: KsqlDbQueryDialog,
    private val query: String
) : suspend (FlowCollector<KsqlQueryRow>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<KsqlQueryRow>) {
        dialog.logger.info("Starting push query: \"$query\"")
    }
}
