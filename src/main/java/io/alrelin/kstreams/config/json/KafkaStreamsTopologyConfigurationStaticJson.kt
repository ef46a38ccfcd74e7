/*
 * Wraps a static topology configuration, a single topology string, as an editable property and
 * converts it back to the Static model.
 */
package io.alrelin.kstreams.config.json

import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration

import javafx.beans.property.SimpleStringProperty

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KafkaStreamsTopologyConfigurationStaticJson(original: KafkaStreamsTopologyConfiguration.Static? = null)
    : KafkaStreamsTopologyConfigurationJson<KafkaStreamsTopologyConfiguration.Static> (
    KafkaStreamsTopologyConfigurationJsonType.STATIC) {

    /**
     * A null original here, or a missing "topology" key in updateModel, both give an empty string.
     */
    private val topologyProperty = SimpleStringProperty(original?.topology ?: "")
    private var topology: String by topologyProperty

    override fun updateModel(json: JsonObject) {
        topology = json.string("topology") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        // Writing "type" lets KafkaStreamsConfigurationJson.updateModel choose this wrapper again
        // when the JSON is read back.
        json.add("type", discriminant.label)
        json.add("topology", topology)
    }

    override fun raw(): KafkaStreamsTopologyConfiguration.Static {
        return KafkaStreamsTopologyConfiguration.Static(
            topology = topology
        )
    }
}
