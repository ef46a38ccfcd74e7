/*
 * Holds the Kafka Streams settings, a topology viewer URL template and a refresh interval, as
 * JavaFX properties seeded from a KafkaStreamsConfig. updateModel and toJSON move these values in
 * and out of JSON, and raw builds a KafkaStreamsConfig from the current properties.
 */
package io.alrelin.models.settings

import io.alrelin.kafka.config.KafkaStreamsConfig
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string

class KafkaStreamsConfigJson(original: KafkaStreamsConfig = KafkaStreamsConfig())
    : JsonModelWithOriginal<KafkaStreamsConfig> {
    val topologyViewerUrlProperty = SimpleStringProperty(original.topologyViewerUrl)
    var topologyViewerUrl by topologyViewerUrlProperty

    val refreshTopologyIntervalMsProperty = SimpleIntegerProperty(original.refreshTopologyIntervalMs)
    var refreshTopologyIntervalMs by refreshTopologyIntervalMsProperty

    /**
     * These keys are snake_case, unlike the producer model's keys. A missing key gives the fixed
     * default rather than the original's value: with no refresh_topology_interval_ms, the interval
     * becomes 5000.
     */
    override fun updateModel(json: JsonObject) {
        topologyViewerUrl = json.string("topology_viewer_url") ?: "https://topology-viewer.example/#{topology}"
        refreshTopologyIntervalMs = json.int("refresh_topology_interval_ms") ?: 5000

    }

    /**
     * This writes the same two keys that updateModel reads, so saving and then loading keeps both
     * values.
     */
    override fun toJSON(json: JsonBuilder) {
        json.add("topology_viewer_url", topologyViewerUrl)
        json.add("refresh_topology_interval_ms", refreshTopologyIntervalMs)
    }

    override fun raw(): KafkaStreamsConfig {
        return KafkaStreamsConfig(topologyViewerUrl, refreshTopologyIntervalMs)
    }

    /**
     * Equality goes through rawEquals, so two instances compare by their settings instead of by
     * identity.
     */
    override fun equals(other: Any?): Boolean = rawEquals(other)

    override fun hashCode(): Int = rawHashCode()
}
