package io.alrelin.monitoring.metrics

/**
 * The metrics that can be read on their own, apart from the regular sampling.
 */
object KafkaMetrics {
    sealed class NamedMetric

    /**
     * The under-replicated partition count of each broker of [dimensions]
     * (kafka.server:type=ReplicaManager,name=UnderReplicatedPartitions).
     */
    data class Urp(private val dimensions: Dimensions.UrpDimensions) : NamedMetric() {
        fun dimensions(): Dimensions.UrpDimensions = dimensions
    }
}
