/*
 * Common contract for JSON-editable JMX authentication models, each reporting its kind through
 * type.
 */
package io.alrelin.metrics.jmx

import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth
import io.alrelin.tornadofx.JsonModelWithOriginal

sealed interface JmxConfigAuthJson<out T : JmxConfigAuth> : JsonModelWithOriginal<@UnsafeVariance T> {

    val type: JmxConfigAuthJsonType
}
