/*
 * Mirrors each progress value into the dialog's search progress and cancels the given scope when
 * progress equals 100.
 */
package io.alrelin.connect

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

class ProgressCollector(
    private val progressFlow: Flow<Double>,
    private val dialog: KafkaConnectResetSourceOffsetsDialog,
    private val scope: CoroutineScope
) {

    suspend operator fun invoke() {
        // The debug line logs on normal end, failure or cancellation alike.
        progressFlow.onCompletion { dialog.logger.debug("Completing progress flow") }.collect {
            dialog.searchProgress.value = it
            if (it == 100.0) {
                scope.cancel()
            }
        }
    }
}
