/*
 * Sums replica and in-sync entries for this broker across all topics and partitions, then stores
 * the replica total and their difference as strings.
 */
package io.alrelin.brokers

import io.alrelin.models.TopicDescription

/**
 * Compute partition replica and under-replicated partition counts from the full topic list.
 */
internal fun BrokerView.updateReplicaAndUrpCounts(fullTopics: List<TopicDescription>) {
    // Topics whose partitions are null add zero.
    replicas.value = fullTopics
        .sumOf { t -> (t.partitions?.sumOf { tpi -> tpi.replicas.count { it.id == broker.id } } ?: 0) }
        .toString()

    val replicaCount = fullTopics.sumOf { t -> (t.partitions?.sumOf { tpi -> tpi.replicas.count { it.id == broker.id } } ?: 0) }
    val insyncReplicaCount = fullTopics.sumOf { t -> (t.partitions?.sumOf { tpi -> tpi.isr.count { it.id == broker.id } } ?: 0) }

    // For example, 10 replica entries with 8 in sync gives "2".
    urp.value = (replicaCount - insyncReplicaCount).toString()
}
