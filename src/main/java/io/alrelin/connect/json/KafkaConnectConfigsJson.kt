/*
 * Wraps the list of Kafka Connect configs, each as a KafkaConnectConfigJson, together with the
 * parallelism level as observable properties. It reads and writes JSON under the keys configs and
 * parallelismLevel, and raw converts each entry back through its own raw into an immutable
 * KafkaConnectConfigs.
 */
package io.alrelin.connect.json

import io.alrelin.connect.models.KafkaConnectConfigs
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.collections.ObservableList
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.int
import tornadofx.jsonArray
import tornadofx.setValue
import tornadofx.toModel

class KafkaConnectConfigsJson(original: KafkaConnectConfigs? = null) : JsonModelWithOriginal<KafkaConnectConfigs> {
    val configsProperty = SimpleListProperty<KafkaConnectConfigJson>(
        (original?.connects?.map { KafkaConnectConfigJson(it) } ?: mutableListOf(KafkaConnectConfigJson())).asObservable()
        )
    var configs: ObservableList<KafkaConnectConfigJson> by configsProperty

    val parallelismLevelProperty = SimpleIntegerProperty(original?.parallelismLevel ?: 50)
    var parallelismLevel: Int by parallelismLevelProperty

    override fun updateModel(json: JsonObject) {
        configs = json.jsonArray("configs")
            ?.toModel<KafkaConnectConfigJson>()
            ?: mutableListOf(KafkaConnectConfigJson()).asObservable()
        // A missing parallelismLevel falls back to 50, the same default the constructor uses.
        parallelismLevel = json.int("parallelismLevel") ?: 50
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("configs", configs)
        json.add("parallelismLevel", parallelismLevel)
    }

    override fun raw(): KafkaConnectConfigs =
        KafkaConnectConfigs(configs.map { it.raw() }, parallelismLevel)

    /**
     * Equality and hash code are delegated to rawEquals and rawHashCode instead of object
     * identity.
     */
    override fun equals(other: Any?) = rawEquals(other)
    override fun hashCode() = rawHashCode()
}
