/*
 * Counts of partitions a broker holds as leader and as replica.
 */
package io.alrelin.client

data class BrokerPartitionCount(
    val asLeader: Int,
    val asReplica: Int,
)
