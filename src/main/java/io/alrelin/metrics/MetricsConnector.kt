/*
 * Defines the closed set of five metrics connectors, each paired with a feature flag, a display
 * label and a flag for whether saving it is supported. The companion supplies the default choice,
 * a fixed ordered list and the parser for the lowercase "type" strings found in the config JSON.
 */
package io.alrelin.metrics

import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.MonitoringConfluentcloud
import io.alrelin.common.scala.features.MonitoringDatadog
import io.alrelin.common.scala.features.MonitoringJmx
import io.alrelin.common.scala.features.MonitoringJolokia
import io.alrelin.common.scala.features.MonitoringPrometheus

sealed interface MetricsConnector {
    object JMX: MetricsConnector
    object Jolokia: MetricsConnector
    object Prometheus: MetricsConnector
    object Datadog: MetricsConnector
    object ConfluentCloud: MetricsConnector

    fun feature(): Feature = when (this) {
        is JMX -> MonitoringJmx.getInstance()
        is Jolokia -> MonitoringJolokia.getInstance()
        is Prometheus -> MonitoringPrometheus.getInstance()
        is Datadog -> MonitoringDatadog.getInstance()
        is ConfluentCloud -> MonitoringConfluentcloud.getInstance()
    }

    /**
     * Only JMX and Jolokia are true, which matches the connectors MetricsConfigJson.toJSON can
     * write without throwing.
     */
    val isImplemented: Boolean get() = when (this) {
        is JMX -> true
        is Jolokia -> true
        is Prometheus -> false
        is Datadog -> false
        is ConfluentCloud -> false
    }

    fun show(): String = when (this) {
        is JMX -> "JMX"
        is Jolokia -> "Jolokia"
        is Prometheus -> "Prometheus"
        is Datadog -> "Datadog"
        is ConfluentCloud -> "Confluent Cloud"
    }

    companion object {
        val DEFAULT: MetricsConnector = Jolokia
        /**
         * Listed in declaration order, JMX first.
         */
        val all: List<MetricsConnector> = listOf(JMX, Jolokia, Prometheus, Datadog, ConfluentCloud)

        /**
         * Matching is exact and case-sensitive: "JMX" or "Confluent Cloud" (the show() label)
         * return null, and only "confluentcloud" maps to ConfluentCloud.
         */
        fun fromJson(s: String?): MetricsConnector? = when (s) {
            "jolokia"         -> Jolokia
            "confluentcloud"  -> ConfluentCloud
            "jmx"             -> JMX
            "prometheus"      -> Prometheus
            "datadog"         -> Datadog
            else              -> null
        }
    }
}
