package io.alrelin.monitoring.metrics

import io.alrelin.interop.asScala

/**
 * The latest reading of the cluster's metrics. Broker maps are keyed by broker host, topic maps by
 * topic name (a topic's rate is the sum over its brokers). Rates are one-minute rates per second.
 * A broker that could not be read is missing from the broker maps.
 */
data class MetricView internal constructor(
    /** Start time of each broker's JVM, in epoch milliseconds. */
    internal val startTimes: Map<String, Long>,
    internal val inputArgumentsByBroker: Map<String, List<String>>,
    internal val versionByBroker: Map<String, String>,
    internal val urpByBroker: Map<String, Int>,
    internal val bytesInByTopic: Map<String, Double>,
    internal val bytesOutByTopic: Map<String, Double>,
    internal val bytesInByBroker: Map<String, Double>,
    internal val bytesOutByBroker: Map<String, Double>,
    internal val messagesInByTopic: Map<String, Double>,
) {
    /** How long each broker has been up, in milliseconds: now less its start time. */
    fun uptime(): scala.collection.immutable.Map<String, Long> =
        System.currentTimeMillis().let { now -> startTimes.mapValues { now - it.value } }.asScala()
    fun inputArguments(): scala.collection.immutable.Map<String, scala.collection.immutable.List<String>> =
        inputArgumentsByBroker.mapValues { it.value.asScala() }.asScala()
    fun version(): scala.collection.immutable.Map<String, String> = versionByBroker.asScala()
    /**
     * Includes boosted readings once [withUrp] has merged them in.
     */
    fun urp(): scala.collection.immutable.Map<String, Int> = urpByBroker.asScala()
    /**
     * Summed over the brokers holding the topic, as computed in MonitoringService.viewOf.
     */
    fun topicBytesIn(): scala.collection.immutable.Map<String, Double> = bytesInByTopic.asScala()
    fun topicBytesOut(): scala.collection.immutable.Map<String, Double> = bytesOutByTopic.asScala()
    /**
     * The broker-wide rate as each broker reports it, not a sum of its topics.
     */
    fun brokerBytesIn(): scala.collection.immutable.Map<String, Double> = bytesInByBroker.asScala()
    fun brokerBytesOut(): scala.collection.immutable.Map<String, Double> = bytesOutByBroker.asScala()
    fun topicMessagesIn(): scala.collection.immutable.Map<String, Double> = messagesInByTopic.asScala()

    /** This view with the given brokers' under-replicated partition counts replaced. */
    internal fun withUrp(urp: Map<String, Int>): MetricView = copy(urpByBroker = urpByBroker + urp)

    /**
     * The view before any reading: every map is empty, so every accessor returns an empty map.
     * Boosted readings start from it when nothing has been read yet.
     */
    companion object {
        internal val EMPTY = MetricView(
            emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(),
        )
    }
}
