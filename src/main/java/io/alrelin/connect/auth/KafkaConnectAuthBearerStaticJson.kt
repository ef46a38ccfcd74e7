/*
 * Holds a static bearer token in an observable JavaFX property for editing and JSON round trips.
 * toJSON writes it with a type tag, and raw copies the current value out.
 */
package io.alrelin.connect.auth

import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KafkaConnectAuthBearerStaticJson(
    original: KafkaConnectAuthBearerStatic = KafkaConnectAuthBearerStatic(""),
) : KafkaConnectAuthJson<KafkaConnectAuthBearerStatic> {
    companion object {
        val type = KafkaConnectAuthJsonType.BEARER_STATIC
    }

    val tokenProperty = SimpleStringProperty(original.token)
    var token by tokenProperty

    override val type = Companion.type

    override fun updateModel(json: JsonObject) {
        // A missing token key becomes an empty string, never null.
        token = json.string("token") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
        json.add("token", token)
    }

    override fun raw() = KafkaConnectAuthBearerStatic(token)
}
