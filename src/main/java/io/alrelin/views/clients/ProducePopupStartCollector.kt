/*
 * Resets the popup's start flags: isStarting is cleared, and isStarted becomes true only when
 * isAuto is set. The flow collector passed in is ignored.
 */
package io.alrelin.views.clients

import java.time.Duration
import kotlinx.coroutines.flow.FlowCollector
import org.apache.kafka.clients.producer.RecordMetadata

class ProducePopupStartCollector(private val popup: ProducePopup, private val isAuto: Boolean) {

    suspend operator fun invoke(flowCollector: FlowCollector<Pair<Duration, Array<RecordMetadata>>>) {
        popup.isStarting.value = false
        popup.isStarted.value = isAuto
    }

}
