/*
 * Ends a reassignment status watch by marking the fragment's reassignment finished, whatever the
 * cause.
 */
package io.alrelin.reassignment

import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.TopicPartition
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun TopicReassignmentFragment.onWatchError(
    collector:  FlowCollector<Pair<TopicPartition, ReassignmentStatus>>,
    cause: Throwable?
) {
    // The REASSIGN failure handler in RootVBoxContent sets this same flag.
    reassignmentFinished.value = true
}
