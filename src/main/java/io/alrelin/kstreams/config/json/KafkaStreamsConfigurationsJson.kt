/*
 * Keeps a list of Kafka Streams application configurations as an observable list of
 * per-application JSON models. The list is filled from the given model or from the "configs" JSON
 * array, and raw() turns it back into KafkaStreamsConfigurations by converting each element in
 * order.
 */
package io.alrelin.kstreams.config.json

import io.alrelin.kstreams.config.models.KafkaStreamsConfigurations
import io.alrelin.tornadofx.JsonModelWithOriginal

import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.jsonArray
import tornadofx.setValue
import tornadofx.toModel

class KafkaStreamsConfigurationsJson(original: KafkaStreamsConfigurations? = null)
    : JsonModelWithOriginal<KafkaStreamsConfigurations> {

    /**
     * A null original or null streams gives an empty list.
     */
    private val configsProperty = SimpleListProperty<KafkaStreamsConfigurationJson>(
        (original?.streams?.map { KafkaStreamsConfigurationJson(it) }?: mutableListOf()).asObservable()
    )
    private var configs: ObservableList<KafkaStreamsConfigurationJson> by configsProperty

    override fun updateModel(json: JsonObject) {
        val array = json.jsonArray("configs")
        // A missing "configs" array replaces the list with an empty one rather than keeping the
        // previous entries.
        configs = if(array != null)
            array.toModel<KafkaStreamsConfigurationJson>()
        else
            mutableListOf<KafkaStreamsConfigurationJson>().asObservable()
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("configs", configs)
    }

    override fun raw(): KafkaStreamsConfigurations {
        return KafkaStreamsConfigurations(
            configs.map { it.raw() }
        )
    }
}
