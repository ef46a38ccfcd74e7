package io.alrelin.kafka.models

/**
 * The broker implementation behind a cluster, as seen through the Kafka protocol.
 */
enum class ClusterType {
    KAFKA,
    /**
     * Chosen when the reported cluster id starts with "redpanda.".
     */
    REDPANDA
}
