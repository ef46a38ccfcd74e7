/*
 * Forwards any producer flow failure to popup.handleProducerErrors. The collector argument is
 * unused and nothing is emitted.
 */
package io.alrelin.views.clients

import java.time.Duration
import kotlinx.coroutines.flow.FlowCollector
import org.apache.kafka.clients.producer.RecordMetadata

class ProducePopupStartErrorHandler(private val popup: ProducePopup) {
    suspend operator fun invoke(collector: FlowCollector<Pair<Duration, Array<RecordMetadata>>>, e: Throwable) {
        popup.handleProducerErrors(e)
    }

}
