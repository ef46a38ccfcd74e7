package io.alrelin.kafka.models

/**
 * The id a Kafka cluster reports for itself (DescribeCluster).
 */
data class ClusterId(val value: String)
