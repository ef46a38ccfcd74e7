/*
 * Holds the Kafka producer settings as JavaFX properties that a form can bind to, each seeded from
 * a KafkaProducerConfig. updateModel reads a JsonObject into these properties, and toJSON writes
 * them back under the same keys. raw turns the current values into a new KafkaProducerConfig, and
 * equals and hashCode work through that model.
 */
package io.alrelin.models.settings

import io.alrelin.kafka.config.KafkaProducerConfig
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string

class KafkaProducerConfigJson(original: KafkaProducerConfig = KafkaProducerConfig())
    : JsonModelWithOriginal<KafkaProducerConfig> {
    val retriesProperty = SimpleIntegerProperty(original.retries)
    var retries by retriesProperty

    val maxBlockMsProperty = SimpleIntegerProperty(original.maxBlockMs)
    var maxBlockMs by maxBlockMsProperty

    val maxRequestSizeProperty = SimpleIntegerProperty(original.maxRequestSize)
    var maxRequestSize by maxRequestSizeProperty

    val requestTimeoutMsProperty = SimpleIntegerProperty(original.requestTimeoutMs)
    var requestTimeoutMs by requestTimeoutMsProperty

    val clientDnsLookupProperty = SimpleStringProperty(original.clientDnsLookup)
    var clientDnsLookup by clientDnsLookupProperty

    val uiMaxSizeProperty = SimpleIntegerProperty(original.uiMaxSize)
    var uiMaxSize by uiMaxSizeProperty

    /**
     * Keys missing from the JSON fall back to fixed defaults, not to the values from the
     * constructor's original. For example, an absent maxRequestSize becomes 10 * 1024 * 1024 =
     * 10485760.
     */
    override fun updateModel(json: JsonObject) {
        retries = json.int("retries") ?: 3
        maxBlockMs = json.int("maxBlockMs") ?: 5000
        maxRequestSize = json.int("maxRequestSize") ?: 10 * 1024 * 1024
        requestTimeoutMs = json.int("requestTimeoutMs") ?: 5000
        clientDnsLookup = json.string("clientDnsLookup") ?: "use_all_dns_ips"
        uiMaxSize = json.int("uiMaxSize") ?: 100
    }

    /**
     * These keys must match the keys read in updateModel. If one differs, its saved value is
     * replaced by the default on the next load.
     */
    override fun toJSON(json: JsonBuilder) {
        json.add("retries", retries)
        json.add("maxBlockMs", maxBlockMs)
        json.add("maxRequestSize", maxRequestSize)
        json.add("requestTimeoutMs", requestTimeoutMs)
        json.add("clientDnsLookup", clientDnsLookup)
        json.add("uiMaxSize", uiMaxSize)
    }

    /**
     * The arguments are positional and five of them are Int, so a reordered list still compiles
     * but mixes up fields. Keep the order of the KafkaProducerConfig constructor.
     */
    override fun raw(): KafkaProducerConfig {
        return KafkaProducerConfig(clientDnsLookup, requestTimeoutMs, maxRequestSize, maxBlockMs, retries, uiMaxSize)
    }

    /**
     * Equality and hashing go through rawEquals and rawHashCode instead of object identity.
     */
    override fun equals(other: Any?): Boolean = rawEquals(other)

    override fun hashCode(): Int = rawHashCode()
}
