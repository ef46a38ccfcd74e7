/*
 * Wraps a KafkaAdminConfig in JavaFX properties so its two settings can be bound in the UI and
 * round-tripped through JSON. The properties start from the given original, updateModel overwrites
 * them from a JsonObject, toJSON writes them back, and raw() builds a new KafkaAdminConfig from
 * the current values.
 */
package io.alrelin.models.settings

import io.alrelin.kafka.config.KafkaAdminConfig
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string

class KafkaAdminConfigJson(original: KafkaAdminConfig = KafkaAdminConfig()): JsonModelWithOriginal<KafkaAdminConfig> {

    val requestTimeoutMsProperty = SimpleIntegerProperty(original.requestTimeoutMs)
    var requestTimeoutMs by requestTimeoutMsProperty

    val clientDnsLookupProperty = SimpleStringProperty(original.clientDnsLookup)
    var clientDnsLookup by clientDnsLookupProperty

    override fun updateModel(json: JsonObject) {
        with(json) {
            // A missing key falls back to a fixed default (30000 ms, "use_all_dns_ips"), not to
            // the original's value, so loading partial JSON can drop what the constructor set.
            requestTimeoutMs = int("requestTimeoutMs") ?: 30000
            clientDnsLookup = string("clientDnsLookup") ?: "use_all_dns_ips"
        }
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("requestTimeoutMs", requestTimeoutMs)
        json.add("clientDnsLookup", clientDnsLookup)
    }

    override fun raw() = KafkaAdminConfig(
            requestTimeoutMs,
            clientDnsLookup
    )

    override fun equals(other: Any?) = rawEquals(other)
    override fun hashCode() = rawHashCode()
}
