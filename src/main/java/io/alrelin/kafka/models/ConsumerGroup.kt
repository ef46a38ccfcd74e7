package io.alrelin.kafka.models

/**
 * A consumer group as listed by the cluster.
 */
data class ConsumerGroup(val groupId: String, val simple: Boolean)
