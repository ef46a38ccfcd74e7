package io.alrelin.monitoring.metrics

/**
 * What a named metric is read over.
 */
object Dimensions {
    /**
     * The brokers, by host, whose under-replicated partition count is read.
     */
    data class UrpDimensions(private val brokers: scala.collection.immutable.List<String>) {
        fun brokers(): scala.collection.immutable.List<String> = brokers
    }
}
