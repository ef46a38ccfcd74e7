/*
 * Holds the metrics settings as observable JavaFX properties and converts them to and from JSON
 * through the TornadoFX JsonModel hooks. updateModel reads "enabled", then the "method" object,
 * whose "type" string decides both the selected connector and which connector config is parsed;
 * any absent or mismatched part falls back to a default. toJSON writes the flag, the database
 * config and only the selected connector's config under "method". equals and hashCode compare the
 * same five values.
 */
package io.alrelin.metrics

import io.alrelin.metrics.jmx.JmxConfigJson
import io.alrelin.metrics.jolokia.JolokiaConfigJson
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.bool
import tornadofx.getValue
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string
import tornadofx.toModel

class MetricsConfigJson(
    enabled: Boolean = false,
    jmx: JmxConfigJson = JmxConfigJson(),
    jolokia: JolokiaConfigJson = JolokiaConfigJson(JolokiaConfig.default()),
    selectedMethod: MetricsConnector = MetricsConnector.DEFAULT,
    metricsDatabaseConfig: MetricsDbConfigJson = MetricsDbConfigJson(),
) : JsonModel {

    val enabledProperty = SimpleBooleanProperty(enabled)
    /**
     * The private setter limits only this delegate; enabledProperty stays public and can still be
     * changed through the property.
     */
    var enabled by enabledProperty
        private set

    val jmxProperty = SimpleObjectProperty(jmx)
    var jmx by jmxProperty

    val jolokiaProperty = SimpleObjectProperty(jolokia)
    var jolokia by jolokiaProperty

    val metricsDatabaseConfigProperty = SimpleObjectProperty(metricsDatabaseConfig)
    var metricsDatabaseConfig by metricsDatabaseConfigProperty

    val selectedMethodProperty = SimpleObjectProperty(selectedMethod)
    var selectedMethod by selectedMethodProperty

    override fun updateModel(json: JsonObject) {
        // An absent "enabled" key gives false.
        enabled = json.bool("enabled") ?: false
        // "method" only holds the config of the selected connector; the others fall back to defaults
        jmx = json["method"]?.asJsonObject()
            ?.takeIf { it.string("type") == "jmx" }
            ?.toModel<JmxConfigJson>()
            ?: JmxConfigJson()
        // For {"type":"jmx",...} jmx is parsed from that object while jolokia is reset to
        // JolokiaConfig.default(), so every load replaces both connector configs.
        jolokia = json["method"]?.asJsonObject()
            ?.takeIf { it.string("type") == "jolokia" }
            ?.toModel<JolokiaConfigJson>()
            ?: JolokiaConfigJson(JolokiaConfig.default())
        // Any "type" string fromJson does not map, or an absent "method", gives DEFAULT (Jolokia);
        // "prometheus" selects Prometheus even though jmx and jolokia then hold defaults.
        selectedMethod = MetricsConnector.fromJson(json["method"]?.asJsonObject()?.string("type")) ?: MetricsConnector.DEFAULT
        // An absent "metricsDatabaseConfig" object gives a fresh MetricsDbConfigJson().
        metricsDatabaseConfig = json.jsonObject("metricsDatabaseConfig")?.toModel<MetricsDbConfigJson>() ?: MetricsDbConfigJson()
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("enabled", enabled)
        json.add("metricsDatabaseConfig", metricsDatabaseConfig)
        // Only the selected connector's config is kept, so the unselected one is dropped and comes
        // back as a default on the next updateModel.
        val method = when (selectedMethod) {
            MetricsConnector.JMX   -> jmx
            MetricsConnector.Jolokia -> jolokia
            // Reaching this branch throws NotImplementedError, so Prometheus, Datadog and
            // ConfluentCloud cannot be saved as the selected method; isImplemented reports these
            // as false.
            MetricsConnector.Prometheus -> TODO()
            MetricsConnector.Datadog -> TODO()
            MetricsConnector.ConfluentCloud -> TODO()
            null                    -> null
        }
        json.add("method", method)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass never equals a plain
        // MetricsConfigJson.
        if (javaClass != other?.javaClass) return false

        other as MetricsConfigJson

        if (enabled != other.enabled) return false
        if (jmx != other.jmx) return false
        if (jolokia != other.jolokia) return false
        if (selectedMethod != other.selectedMethod) return false
        if (metricsDatabaseConfig != other.metricsDatabaseConfig) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals with the usual 31 multiplier, so equal
     * configs hash equally.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + (jmx?.hashCode() ?: 0)
        result = 31 * result + (jolokia?.hashCode() ?: 0)
        result = 31 * result + (selectedMethod?.hashCode() ?: 0)
        result = 31 * result + (metricsDatabaseConfig?.hashCode() ?: 0)
        return result
    }
}
