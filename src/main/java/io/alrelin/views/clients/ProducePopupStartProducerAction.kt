/*
 * Runs the producer for the started template if one is set, then stops the stream job once
 * startProducer returns.
 */
package io.alrelin.views.clients

import kotlinx.coroutines.CoroutineScope

internal class ProducePopupStartProducerAction(private val popup: ProducePopup) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        popup.startedTemplate.value?.let { popup.startProducer(scope, it) }
        popup.stopProducerStreamJob()
    }
}
