/*
 * Logs how the query flow ended, then resets the dialog's running state and refreshes the UI.
 */
package io.alrelin.ksqldb

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import tornadofx.runLater

// Runs when the query flow completes, with or without a failure.
class RunQueryCatchHandler(
    private val dialog: KsqlDbQueryDialog
) : suspend (FlowCollector<KsqlQueryRow>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<KsqlQueryRow>, cause: Throwable?) {
        // A null cause, a CancellationException, or a cause that directly wraps one all count as
        // cancellation; any other cause is logged as a warning with its stack.
        if (cause == null || cause is CancellationException || cause.cause is CancellationException) {
            dialog.logger.info("Query cancelled")
        } else {
            dialog.logger.warn("Query failed", cause)
        }
        // runLater defers the flag reset to the JavaFX thread, while updateUI runs directly in
        // this coroutine.
        runLater(ResetRunningStateAction(dialog))
        dialog.updateUI()
    }
}
