/*
 * Connects to Kafka cluster metrics through the connector chosen in the metrics config, and only
 * when the monitoring feature, the connector's feature and the config flag all allow it.
 * initController builds the service, checks it against the first hostname and on success stores it
 * and sets enabled. It then always sets the repository property, which rebuilds the broker and
 * topic consumers through bindings, so those consumers read a no-op repository until that call
 * ends. The later calls read the same service property and fall back to null, an error value or an
 * empty flow when no service was stored.
 */
package io.alrelin.metrics

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.Monitoring
import io.alrelin.common.scala.features.MonitoringIntervalLimit
import io.alrelin.common.scala.features.MonitoringTtlLimit
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.lowerLimited
import io.alrelin.feature.upperLimited
import io.alrelin.interop.JApiToKotlin.toCoroutineEither
import io.alrelin.interop.asScala
import io.alrelin.interop.toNullable
import io.alrelin.metrics.consumers.BrokerMetricsConsumer
import io.alrelin.metrics.consumers.TopicMetricsConsumer
import io.alrelin.metrics.provider.impl.MetricsProvider
import io.alrelin.metrics.repository.MetricsRepository
import io.alrelin.monitoring.japi.MonitoringServiceJapi
import io.alrelin.monitoring.metrics.KafkaMetrics
import io.alrelin.monitoring.service.StreamOptions
import io.alrelin.monitoring.service.instant.BrokerRetrieverJapi
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import io.alrelin.monitoring.service.local.MetricsDatabaseConfig
import io.alrelin.nonNullObjectBinding
import io.alrelin.safeAlert
import io.alrelin.security.CertificateManager
import java.io.Closeable
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow
import nl.altindag.ssl.SSLFactory
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import scala.runtime.BoxedUnit
import tornadofx.Controller
import tornadofx.getValue

class MetricsController(
    internal val kafkaAdminController: KafkaAdminController,
    private val featureController: FeatureController,
    private val metricsConfig: MetricsConfigJson,
    private val firstHostname: String,
) : Controller(), Closeable, CoroutineScope by CoroutineScope(Dispatchers.IO) {
    /**
     * Yields null when no service was stored, so callers must handle null as well as the Either.
     */
    suspend fun backgroundTask() = monitoringService?.backgroundTaskFuture()?.toCoroutineEither()

    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * Only becomes true after the service was built and its check passed; a failure leaves it
     * false.
     */
    val enabled = SimpleBooleanProperty(false)
    private val monitoringServiceProperty = SimpleObjectProperty<MonitoringServiceJapi.Service?>()
    private val monitoringService by monitoringServiceProperty

    /**
     * Cancelling the IO scope this class delegates to stops coroutines still running in it.
     */
    override fun close() {
        cancel()
    }

    private val repositoryProperty = SimpleObjectProperty<MetricsRepository>()

    /**
     * Recomputed on every change of repositoryProperty; before initController sets it, the value
     * is null and the consumer wraps a no-op repository.
     */
    private val brokerMetricsConsumerProperty: Binding<BrokerMetricsConsumer> =
        repositoryProperty.nonNullObjectBinding {
            BrokerMetricsConsumer(it ?: MetricsRepository.noop())
        }
    val brokerMetrics: BrokerMetricsConsumer by brokerMetricsConsumerProperty

    private val topicMetricsConsumerProperty: Binding<TopicMetricsConsumer> =
        repositoryProperty.nonNullObjectBinding {
            TopicMetricsConsumer(it ?: MetricsRepository.noop())
        }
    val topicMetrics: TopicMetricsConsumer by topicMetricsConsumerProperty

    suspend fun initController() {
        val selectedConnector = metricsConfig.selectedMethod
        // All three conditions must hold, otherwise no service is built and the repository below
        // falls back to no-op.
        if (featureController.isFeatureActive(Monitoring.getInstance()) && featureController.isFeatureActive(selectedConnector.feature()) && metricsConfig.enabled) {
            val jsonDbConfig = metricsConfig.metricsDatabaseConfig
            // Step and TTL from the JSON config are passed through lowerLimited and upperLimited
            // with the limits that the feature controller reports.
            val dbConfig = MetricsDatabaseConfig(
                jsonDbConfig.step.lowerLimited(featureController.getLimit(MonitoringIntervalLimit.getInstance())),
                jsonDbConfig.ttl.upperLimited(featureController.getLimit(MonitoringTtlLimit.getInstance())),
            )

            val monitoringServiceEither: Either<Throwable, MonitoringServiceJapi.Service> =
                when (selectedConnector) {
                    MetricsConnector.JMX -> makeJmxService(
                        metricsConfig.jmx.raw(),
                        dbConfig,
                        firstHostname,
                        Alrelin.certificateManager,
                    )

                    MetricsConnector.Jolokia -> makeJolokiaService(
                        metricsConfig.jolokia.raw(),
                        dbConfig,
                        firstHostname,
                    )

                    MetricsConnector.Prometheus -> makePrometheusService()

                    MetricsConnector.Datadog -> makeDatadogService()

                    MetricsConnector.ConfluentCloud -> makeConfluentCloudService()
                }.flatMap {
                    // Runs only when building the service succeeded; a failed check replaces the
                    // built service with the check's error.
                    val checkResult =
                        it.check(firstHostname).toCoroutineEither()

                    when (checkResult) {
                        is Either.Right -> {
                            it.right()
                        }

                        is Either.Left -> {
                            checkResult.value.left()
                        }
                    }
                }

            when (monitoringServiceEither) {
                is Either.Left -> {
                    // The error is shown to the user and nothing is stored, so enabled stays false
                    // for the rest of the session.
                    safeAlert(
                        msg = "You enabled your cluster metrics, but we can't reach them. We'll disable them for this session.",
                        ex = monitoringServiceEither.value,
                    )
                }

                is Either.Right -> {
                    enabled.value = true
                    monitoringServiceProperty.value = monitoringServiceEither.value
                }
            }
        }

        // Copied to a local value so the null check below applies to a single read of the
        // delegated property.
        val service = monitoringService
        // Assigning the property triggers both consumer bindings, so this line is what makes
        // brokerMetrics and topicMetrics use real data.
        repositoryProperty.value = if (enabled.value && service != null) {
            MetricsRepository(MetricsProvider(service))
        } else {
            MetricsRepository.noop()
        }
    }

    private suspend fun makeJmxService(
        jmxConfig: JmxConfig,
        dbConfig: MetricsDatabaseConfig,
        hostname: String,
        certificateManager: CertificateManager?,
    ): Either<Throwable, MonitoringServiceJapi.Service> {
        // Without a certificate manager the service is built with no SSL setup at all.
        if (certificateManager == null) {
            return makeJmxServiceInstance(jmxConfig, hostname, dbConfig)
        }

        // The trust store and key store paths and passwords are optional in the JMX config and are
        // passed on as null when absent.
        return certificateManager.buildSSLFactory(
            jmxConfig.trustStoreFilePath().toNullable(),
            jmxConfig.trustStoreFilePassword().toNullable(),
            jmxConfig.keyStoreFilePath().toNullable(),
            jmxConfig.keyStoreFilePassword().toNullable(),
        ).flatMap { sslFactory: SSLFactory ->
            SSLContext.setDefault(sslFactory.sslContext)
            makeJmxServiceInstance(jmxConfig, hostname, dbConfig)
        }
    }

    private suspend fun makeJolokiaService(
        config: JolokiaConfig,
        dbConfig: MetricsDatabaseConfig,
        hostname: String,
    ): Either<Throwable, MonitoringServiceJapi.Service> {
        return MonitoringServiceJapi.jolokia(
            config,
            makeScalaBrokerRetriever(hostname),
            dbConfig,
            Alrelin.sharedHttpClient,
        ).toCoroutineEither()
    }

    private fun makePrometheusService(): Either<Throwable, MonitoringServiceJapi.Service> {
        TODO()
    }

    private fun makeDatadogService(): Either<Throwable, MonitoringServiceJapi.Service> {
        TODO()
    }

    private fun makeConfluentCloudService(): Either<Throwable, MonitoringServiceJapi.Service> {
        TODO()
    }

    private suspend fun makeJmxServiceInstance(
        jmxConfig: JmxConfig,
        hostname: String,
        dbConfig: MetricsDatabaseConfig,
    ): Either<Throwable, MonitoringServiceJapi.Service> {
        return MonitoringServiceJapi.jmx(
            jmxConfig,
            makeScalaBrokerRetriever(hostname),
            dbConfig,
        ).toCoroutineEither()
    }

    /**
     * The returned retriever runs its lambda each time it is asked for brokers, so the cache is
     * read again on every call.
     */
    private fun makeScalaBrokerRetriever(hostname: String): BrokerRetrieverJapi {
        // Uses the cached broker hosts, then the listed brokers, then the given hostname
        return BrokerRetrieverJapi {
            kafkaAdminController.kafkaAdmin.brokersHostnameCache()
                .let { hostnameCache ->
                    if (hostnameCache.isEmpty()) {
                        // The retriever lambda returns its list directly, so the suspending broker
                        // listing is run to completion here and the calling thread blocks until it
                        // ends.
                        runBlocking(Dispatchers.IO) {
                            kafkaAdminController.kafkaAdmin.listBrokers()
                        }.map {
                            it.host
                        }
                    } else {
                        hostnameCache
                    }
                }
                .let { hostnames ->
                    if (hostnames.isEmpty()) {
                        // Example: an empty cache and no listed brokers give a one-element list
                        // holding only the hostname passed in.
                        listOf(hostname)
                    } else {
                        hostnames
                    }
                }
                .asScala()
        }
    }

    /**
     * Without a stored service this returns Left with a fixed message, because there is nothing to
     * wait on.
     */
    suspend fun waitForInit(): Either<String, BoxedUnit> {
        val either = monitoringService
            ?.waitForInit()
            ?.toCoroutineEither()

        return either ?: Either.Left("Monitoring Service failed to start")
    }

    /**
     * Each element of the service's stream is mapped to Unit, so collectors learn only that an
     * update happened; with no service the flow is empty and ends at once.
     */
    fun boost(metrics: List<KafkaMetrics.NamedMetric>, options: StreamOptions): Flow<Unit> {
        return monitoringService
            ?.boost(metrics.asScala(), options)
            ?.asFlow()
            ?.onStart {
                logger.info("Metrics boosting flow started")
            }
            ?.onCompletion {
                logger.info("Metrics boosting flow completed")
            }
            ?.map {
                Unit
            }
            ?: emptyFlow()
    }
}
