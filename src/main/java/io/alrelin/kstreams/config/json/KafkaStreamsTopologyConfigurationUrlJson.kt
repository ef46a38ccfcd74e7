/*
 * Wraps a URL topology configuration in an observable string property so it can be filled from
 * JSON, written back as JSON with its type label, and turned into the immutable model.
 */
package io.alrelin.kstreams.config.json

import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KafkaStreamsTopologyConfigurationUrlJson(original: KafkaStreamsTopologyConfiguration.Url? = null) : KafkaStreamsTopologyConfigurationJson<KafkaStreamsTopologyConfiguration.Url>(KafkaStreamsTopologyConfigurationJsonType.URL) {
    private val urlProperty = SimpleStringProperty(original?.url ?: "")
    private var url by urlProperty

    override fun updateModel(json: JsonObject) {
        // A missing or null "url" field becomes an empty string, the same default used when no
        // original is given.
        url = json.string("url") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", discriminant.label)
        json.add("url", url)
    }

    override fun raw(): KafkaStreamsTopologyConfiguration.Url = KafkaStreamsTopologyConfiguration.Url(url = url)
}
