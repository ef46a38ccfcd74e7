/*
 * Holds one Kafka Streams application configuration as JavaFX properties so it can be read from
 * JSON, edited, written back and turned into a KafkaStreamsConfiguration with raw(). Both the
 * constructor and updateModel pick the topology wrapper that matches the topology kind. toJSON
 * nests that wrapper under "topology.config", and the wrapper writes its own "type" label there.
 * updateModel reads that label to choose the wrapper again, so written JSON reads back into the
 * same kind.
 */
package io.alrelin.kstreams.config.json

import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.tornadofx.JsonModelWithOriginal

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string
import tornadofx.toModel

/**
 * The default application id "?" matches the fallback updateModel uses when "id" is missing.
 */
class KafkaStreamsConfigurationJson(
    original: KafkaStreamsConfiguration = KafkaStreamsConfiguration(
        applicationId = "?",
        topologyConfiguration = KafkaStreamsTopologyConfiguration.Static("")
    )
) : JsonModelWithOriginal<KafkaStreamsConfiguration> {

    private val idProperty = SimpleStringProperty(original.applicationId)
    private var id: String by idProperty

    private val topoProperty = SimpleObjectProperty<KafkaStreamsTopologyConfigurationJson<out KafkaStreamsTopologyConfiguration>>(
        when (val topologyConfiguration = original.topologyConfiguration) {
            is KafkaStreamsTopologyConfiguration.Static -> KafkaStreamsTopologyConfigurationStaticJson(topologyConfiguration)
            is KafkaStreamsTopologyConfiguration.Url -> KafkaStreamsTopologyConfigurationUrlJson(topologyConfiguration)
        }
    )
    private var topo: KafkaStreamsTopologyConfigurationJson<out KafkaStreamsTopologyConfiguration> by topoProperty

    override fun updateModel(json: JsonObject) {
        // A "topology.config" object must be present: without it the !! throws before id is
        // assigned, so the model stays unchanged.
        val topoConfig = json.jsonObject("topology.config")!!
        val type = topoConfig.string("type")
        id = json.string("id") ?: "?"
        // A "url" type gives the Url wrapper, while a missing or unrecognized type such as "file"
        // is parsed as static.
        topo = when (type) {
            KafkaStreamsTopologyConfigurationJsonType.STATIC.label -> topoConfig.toModel<KafkaStreamsTopologyConfigurationStaticJson>()
            KafkaStreamsTopologyConfigurationJsonType.URL.label -> topoConfig.toModel<KafkaStreamsTopologyConfigurationUrlJson>()
            else -> topoConfig.toModel<KafkaStreamsTopologyConfigurationStaticJson>()
        }
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("id", id)
        json.add("topology.config", topo)
    }

    override fun raw() = KafkaStreamsConfiguration(applicationId = id, topologyConfiguration = topo.raw())
}
