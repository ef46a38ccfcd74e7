/*
 * Holds an editable, observable copy of one Kafka Connect config, copying each field of the given
 * KafkaConnectConfig into a JavaFX property. updateModel fills the properties from JSON, toJSON
 * writes them back under the same keys, and raw builds a new immutable KafkaConnectConfig from
 * their current values.
 */
package io.alrelin.connect.json

import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.strings.StringExtensions.toMap
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.firstNonNull
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KafkaConnectConfigJson(original: KafkaConnectConfig = KafkaConnectConfig.default()) : JsonModelWithOriginal<KafkaConnectConfig> {
    val idProperty = SimpleStringProperty(original.id)
    var id: String by idProperty

    val nameProperty = SimpleStringProperty(original.name)
    var name: String by nameProperty

    val urlProperty = SimpleStringProperty(original.url)
    var url: String? by urlProperty

    val authProperty = SimpleObjectProperty(KafkaConnectConfigAuthJson(original.auth))
    var auth: KafkaConnectConfigAuthJson by authProperty

    /**
     * Headers are edited as one comma-separated text of key=value pairs, so a map {a=1, b=2}
     * becomes "a=1,b=2"; raw turns the text back into a map through toMap.
     */
    val headersProperty = SimpleStringProperty(original.headers.entries.joinToString(",") { (k,v) -> "$k=$v" })
    var headers: String by headersProperty

    override fun updateModel(json: JsonObject) {
        // A missing id gets a newly generated one, a missing name gets a fixed label, and url
        // stays null when absent.
        id = json.string("id") ?: KafkaConnectConfig.randomId()
        name = json.string("name") ?: "My Kafka Connect"
        url = json.string("url")
        // When the auth key is absent, a default auth object is used instead.
        auth = json.firstNonNull("auth") {
            KafkaConnectConfigAuthJson().apply { updateModel(json.getJsonObject(it)) }
        } ?: KafkaConnectConfigAuthJson()
        headers = json.string("headers") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("id", id)
        json.add("name", name)
        json.add("url", url)
        json.add("auth", auth)
        json.add("headers", headers)
    }

    override fun raw(): KafkaConnectConfig =
        KafkaConnectConfig(id, name, url, auth.raw(), headers.toMap())
}
