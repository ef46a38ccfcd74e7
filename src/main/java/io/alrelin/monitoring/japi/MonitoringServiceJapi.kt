package io.alrelin.monitoring.japi

import io.alrelin.interop.asKotlin
import io.alrelin.monitoring.metrics.KafkaMetrics
import io.alrelin.monitoring.metrics.MetricView
import io.alrelin.monitoring.service.MonitoringService
import io.alrelin.monitoring.service.StreamOptions
import io.alrelin.monitoring.service.instant.BrokerMetricsSource
import io.alrelin.monitoring.service.instant.BrokerRetrieverJapi
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jmx.JmxService
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import io.alrelin.monitoring.service.instant.jolokia.JolokiaService
import io.alrelin.monitoring.service.left
import io.alrelin.monitoring.service.local.MetricsDatabase
import io.alrelin.monitoring.service.local.MetricsDatabaseConfig
import io.alrelin.monitoring.service.right
import java.net.http.HttpClient
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import org.reactivestreams.Publisher
import scala.runtime.BoxedUnit

/**
 * Entry point of the cluster monitoring: builds the service that reads the brokers' metrics
 * through JMX or Jolokia.
 */
object MonitoringServiceJapi {

    /**
     * The metrics of one cluster. Every future completes with a Scala Either; the publishers are
     * Reactive Streams publishers.
     */
    interface Service {
        /** Fails unless the broker at [hostname] answers with its Kafka metrics. */
        fun check(hostname: String): CompletionStage<scala.util.Either<Throwable, BoxedUnit>>

        /** Completes after the first reading, with an error if no broker could be read. */
        fun waitForInit(): CompletionStage<scala.util.Either<String, BoxedUnit>>

        /** Keeps the readings going, and recorded in the local database, until cancelled. */
        fun backgroundTaskFuture(): CompletionStage<scala.util.Either<Throwable, BoxedUnit>>

        /** Every new reading, starting with the latest one; readings run while subscribed. */
        fun subscription(): Publisher<MetricView>

        /** Reads [metrics] more often than the regular readings, as [options] says. */
        fun boost(
            metrics: scala.collection.immutable.List<KafkaMetrics.NamedMetric>,
            options: StreamOptions,
        ): Publisher<MetricView>
    }

    /**
     * Errors from listing the brokers, opening the database or building the service come back as a
     * Left, not as a failed future.
     */
    @JvmStatic
    fun jmx(
        config: JmxConfig,
        brokers: BrokerRetrieverJapi,
        dbConfig: MetricsDatabaseConfig,
    ): CompletionStage<scala.util.Either<Throwable, Service>> =
        create("jmx", config.port(), brokers, dbConfig) { JmxService(config) }

    /**
     * Same as [jmx], but the metrics are read over Jolokia's HTTP endpoint with [httpClient].
     */
    @JvmStatic
    fun jolokia(
        config: JolokiaConfig,
        brokers: BrokerRetrieverJapi,
        dbConfig: MetricsDatabaseConfig,
        httpClient: HttpClient,
    ): CompletionStage<scala.util.Either<Throwable, Service>> =
        create("jolokia", config.port(), brokers, dbConfig) { JolokiaService(config, httpClient) }

    /**
     * Opens the local database of the cluster (named after its first broker and the way its
     * metrics are read) and builds the service over it.
     */
    private fun create(
        kind: String,
        port: Int,
        brokers: BrokerRetrieverJapi,
        dbConfig: MetricsDatabaseConfig,
        source: () -> BrokerMetricsSource,
    ): CompletableFuture<scala.util.Either<Throwable, Service>> =
        CompletableFuture.supplyAsync {
            // Runs on the common fork-join pool, so the caller's thread is not held while the
            // database opens.
            try {
                // Only the first listed broker names the database, so the same cluster listed in
                // another order opens a different one. With no broker the name uses "cluster",
                // e.g. jmx-cluster-9999.
                val firstBroker = brokers.brokers().asKotlin().firstOrNull() ?: "cluster"
                // Kind and port are in the name, so reading one cluster over JMX and over Jolokia
                // keeps separate databases.
                val database = MetricsDatabase.open("$kind-$firstBroker-$port", dbConfig.ttl())
                // The source is built only once the database has opened.
                right<Throwable, Service>(MonitoringService(source(), brokers, dbConfig, database))
            } catch (e: Exception) {
                // Only Exceptions become a Left; other Throwables fail the future.
                left(e)
            }
        }
}
