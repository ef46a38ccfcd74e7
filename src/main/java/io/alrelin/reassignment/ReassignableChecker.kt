/*
 * Decides whether reassignment is possible: the APIs must allow it, the list must be non-empty,
 * and every partition needs target replicas and NOT_STARTED status.
 */
package io.alrelin.reassignment

import io.alrelin.kafka.models.ReassignmentStatus.NOT_STARTED
import io.alrelin.models.PartitionAssignment

import javafx.collections.ObservableList

private class ReassignableChecker(private val fragment: TopicReassignmentFragment) :
    (ObservableList<PartitionAssignment>?) -> Boolean {
    /**
     * When apisAllowReassign is false, the result is false before the list is read.
     */
    override fun invoke(partitions: ObservableList<PartitionAssignment>?) =
        fragment.apisAllowReassign.value && partitions!!.isNotEmpty() && partitions.all { p -> p.replicasTo.isNotEmpty() } && partitions.all { p -> p.status == NOT_STARTED }
}
