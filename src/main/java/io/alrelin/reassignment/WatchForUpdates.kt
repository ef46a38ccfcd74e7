/*
 * Applies per-partition reassignment statuses from a flow to the fragment's proposal on the JavaFX
 * thread, then marks the reassignment finished and reports whether every row completed.
 */
package io.alrelin.reassignment

import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.TopicPartition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun TopicReassignmentFragment.watchForUpdates(
    reassignmentUpdateFlow: Flow<Pair<TopicPartition, ReassignmentStatus>>
) {
    // collect suspends until the flow ends, so the finishing block runs only after the last
    // update, and not at all if the flow throws.
    reassignmentUpdateFlow.onCompletion {
    }.collect { (tp, status) ->
        withContext(Dispatchers.JavaFx) {
            // Every row matching both topic and partition is updated; unmatched updates change
            // nothing.
            proposal.filter { tp.topic == it.topic && tp.partition == it.partition }.forEach {
                it.status = status
            }
        }
    }
    withContext(Dispatchers.JavaFx) {
        reassignmentFinished.value = true
        // An empty proposal counts as successful.
        reassignmentSuccessful.value = proposal.all {
            it.status == ReassignmentStatus.COMPLETED
        }
        onCompleted(reassignmentSuccessful.value)
    }
}
