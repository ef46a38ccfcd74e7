package io.alrelin.models

import io.alrelin.metrics.MetricsConfigJson
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to metrics; defaults when no metrics configuration is present.
 */
val metricsProperty: KMutableProperty1<ClusterConfigurationJson, MetricsConfigJson> =
    ClusterConfigurationJson::metrics
