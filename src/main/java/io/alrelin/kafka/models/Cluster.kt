package io.alrelin.kafka.models

import io.alrelin.analytics.domain.KafkaClusterProvider

/**
 * What a connection learns about the cluster: its id, broker implementation, hosting provider,
 * version and broker count.
 */
data class Cluster(
    val id: ClusterId,
    val type: ClusterType,
    val provider: KafkaClusterProvider,
    val version: Version,
    val nodeCount: Int
) {
    /**
     * The version the brokers run, or "unknown" when they do not tell it.
     */
    data class Version(val value: String)
}
