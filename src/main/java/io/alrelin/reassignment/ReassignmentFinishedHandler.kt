package io.alrelin.reassignment

import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.TopicPartition
import kotlinx.coroutines.flow.FlowCollector

// Marks the reassignment as finished once the update flow completes.
class ReassignmentFinishedHandler(private val fragment: CurrentReassignmentFragment) {
    /**
     * Runs whether the flow ended normally or with an error; cause is not inspected, so failure
     * also reads as finished.
     */
    suspend operator fun invoke(collector: FlowCollector<Pair<TopicPartition, ReassignmentStatus>>, cause: Throwable?) {
        fragment.reassignmentFinished.value = true
    }
}
