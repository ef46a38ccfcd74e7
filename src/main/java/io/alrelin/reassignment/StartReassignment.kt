/*
 * Starts a reassignment of the fragment's proposal and hands its progress to the fragment. It
 * builds a partition-to-replicas map and starts the admin reassignment, passing the throttle value
 * only when throttling is enabled. It then records an analytics event and marks every proposal row
 * in progress on the JavaFX dispatcher. Finally it watches the returned update flow.
 */
package io.alrelin.reassignment

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.TopicPartition
import java.time.LocalDateTime
import javafx.scene.control.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.startReassignment(
    fragment: TopicReassignmentFragment,
    button: Button
) {

    val assignment = fragment.proposal.value.map {
        // toList copies the replicas, so later edits to the observable list do not change the
        // submitted map.
        TopicPartition(fragment.topic.name, it.partition) to it.replicasTo.toList()
    }.toMap()

    val reassignmentUpdateFlow = fragment
        .kafkaAdminController
        .kafkaAdmin
        .reassignPartitions(
            assignment,
            if (fragment.throttle.value) fragment.throttleValue.value else null,
            fragment.topic
        )

    button.track(Cluster.Topic.Partitions.reassigned())

    withContext(Dispatchers.JavaFx) {
        fragment.proposal.forEach {
            it.startTime = LocalDateTime.now()
            it.status = ReassignmentStatus.IN_PROGRESS
        }
    }

    fragment.watchForUpdates(reassignmentUpdateFlow)
}
