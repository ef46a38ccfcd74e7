package io.alrelin.kafka.models

/**
 * The id of a consumer group.
 */
data class KConsumerGroup(val name: String)

/**
 * A consumer group as described by the cluster; it is active while it has members.
 */
data class KConsumerGroupDescription(val group: KConsumerGroup, val isActive: Boolean)
