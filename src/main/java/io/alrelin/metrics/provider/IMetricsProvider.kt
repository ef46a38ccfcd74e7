/*
 * Declares a source of metric view updates delivered as a coroutine Flow.
 */
package io.alrelin.metrics.provider

import io.alrelin.monitoring.metrics.MetricView
import kotlinx.coroutines.flow.Flow

interface IMetricsProvider {
    fun updates(): Flow<MetricView>
}
