/*
 * Provides a provider whose flow emits no metric views and completes at once, logging start and
 * completion at debug level.
 */
package io.alrelin.metrics.provider.impl

import io.alrelin.metrics.provider.IMetricsProvider
import io.alrelin.monitoring.metrics.MetricView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object NoopMetricsProvider : IMetricsProvider {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    override fun updates(): Flow<MetricView> {
        // onStart and onCompletion still run on each collection, so collectors log both lines back
        // to back.
        return emptyFlow<MetricView>()
            .onStart { logger.debug("Noop metrics flow started") }
            .onCompletion { logger.debug("Noop metrics flow completed") }
    }
}
