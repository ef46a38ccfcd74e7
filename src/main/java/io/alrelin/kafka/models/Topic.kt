package io.alrelin.kafka.models

/**
 * A topic as listed by the cluster.
 */
data class Topic(val name: String, val internal: Boolean)
