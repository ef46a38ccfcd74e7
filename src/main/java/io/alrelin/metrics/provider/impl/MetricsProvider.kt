/*
 * Adapts the monitoring service's reactive subscription into a Flow of metric views, logging at
 * info level when each collection starts and ends.
 */
package io.alrelin.metrics.provider.impl

import io.alrelin.metrics.provider.IMetricsProvider
import io.alrelin.monitoring.japi.MonitoringServiceJapi.Service
import io.alrelin.monitoring.metrics.MetricView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MetricsProvider(
    val service: Service
) : IMetricsProvider {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    override fun updates(): Flow<MetricView> {
        // subscription() is called once for each updates() call, and asFlow subscribes to that
        // publisher again every time the returned flow is collected.
        return service.subscription().asFlow()
            .onStart { logger.info("Metrics subscription flow started") }
            .onCompletion { logger.info("Metrics subscription flow completed") }
    }
}
