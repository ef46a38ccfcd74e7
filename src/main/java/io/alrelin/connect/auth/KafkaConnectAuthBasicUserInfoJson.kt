/*
 * Holds basic username/password auth in observable JavaFX properties so it can be edited and
 * round-tripped through JSON. updateModel overwrites both properties from a JSON object, toJSON
 * writes them back under a type tag, and raw copies the current values into a new immutable pair.
 */
package io.alrelin.connect.auth

import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KafkaConnectAuthBasicUserInfoJson(
    original: KafkaConnectAuthBasicUserInfo = KafkaConnectAuthBasicUserInfo("", ""),
) :
    KafkaConnectAuthJson<KafkaConnectAuthBasicUserInfo> {

    companion object {
        val type = KafkaConnectAuthJsonType.BASIC_USERINFO
    }

    val usernameProperty = SimpleStringProperty(original.username)
    var username by usernameProperty

    val passwordProperty = SimpleStringProperty(original.password)
    var password by passwordProperty

    override val type = Companion.type

    override fun updateModel(json: JsonObject) {
        // Missing keys become empty strings, so these properties never hold null.
        username = json.string("username") ?: ""
        password = json.string("password") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
        json.add("username", username)
        json.add("password", password)
    }

    override fun raw() = KafkaConnectAuthBasicUserInfo(username, password)

}
