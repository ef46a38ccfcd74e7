/*
 * Stops the stream job, then sets isStarted to false and clears startedTemplate, which hides the
 * stop button.
 */
package io.alrelin.views.clients

import kotlinx.coroutines.CoroutineScope

internal class ProducePopupStopProducerAction(private val popup: ProducePopup) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        popup.stopProducerStreamJob()
        popup.isStarted.value = false
        popup.startedTemplate.value = null
    }

}
