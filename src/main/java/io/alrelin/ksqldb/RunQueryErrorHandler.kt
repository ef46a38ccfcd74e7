/*
 * Flow error callback that logs a one-line warning with the message. Only a direct
 * CancellationException stays silent; a wrapped one is still logged.
 */
package io.alrelin.ksqldb

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class RunQueryErrorHandler(
    private val dialog: KsqlDbQueryDialog
) : suspend (FlowCollector<KsqlQueryRow>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<KsqlQueryRow>, cause: Throwable) {
        if (cause !is CancellationException)
            dialog.logger.warn("Error processing query: ${cause.message}")
    }
}
