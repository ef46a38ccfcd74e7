/*
 * Applies each reassignment status update from a flow to the matching rows of the fragment's
 * proposal list, switching to the JavaFX thread first.
 */
package io.alrelin.reassignment

import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.TopicPartition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

class ReassignmentUpdateCollector(private val fragment: CurrentReassignmentFragment) : FlowCollector<Pair<TopicPartition, ReassignmentStatus>> {
    override suspend fun emit(value: Pair<TopicPartition, ReassignmentStatus>) {
        val (tp, status) = value
        withContext(Dispatchers.JavaFx) {
            // Scans every row, so duplicate topic-partition rows all get the status; an update
            // matching no row changes nothing.
            fragment.proposal.forEach { prop ->
                if (tp.topic == prop.topic && tp.partition == prop.partition) {
                    prop.status = status
                }
            }
        }
    }
}
