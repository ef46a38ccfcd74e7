/*
 * Reads the script and the offset-reset choice from the dialog, starts the query with them and
 * stores the returned job in dialog.runningJob.
 */
package io.alrelin.ksqldb

import kotlinx.coroutines.CoroutineScope

class RunQueryAction(
    private val dialog: KsqlDbQueryDialog
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val query = dialog.query.value
        // Both the ksql.streams-prefixed key and the plain key carry the same chosen reset value.
        val properties = mapOf(
            "ksql.streams.auto.offset.reset" to dialog.autoOffsetResetProperty.value,
            "auto.offset.reset" to dialog.autoOffsetResetProperty.value)
        dialog.runningJob = dialog.runQuery(query, properties)
    }
}
