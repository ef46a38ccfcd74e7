package io.alrelin.repository.models

/**
 * The number of a partition, within a topic.
 */
data class KPartition(val value: Int)
