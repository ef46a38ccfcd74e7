/*
 * Wraps a basic username/password auth setting in JavaFX string properties so it can be edited and
 * round-tripped through JSON. The constructor seeds both properties from a
 * JolokiaConfigAuthBasicUserInfo, and updateModel or updateWith overwrite them. toJSON writes them
 * under the "basic:userinfo" type label, and raw builds a new value from whatever the properties
 * hold.
 */
package io.alrelin.metrics.jolokia

import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigAuthBasicUserInfo
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class JolokiaConfigAuthBasicUserInfoJson(original: JolokiaConfigAuthBasicUserInfo = JolokiaConfigAuthBasicUserInfo.empty()) :
    JolokiaConfigAuthJson<JolokiaConfigAuthBasicUserInfo> {
    override val type: JolokiaConfigAuthJsonType = Companion.type

    val usernameProperty = SimpleStringProperty(original.username())
    var username: String? by usernameProperty

    val passwordProperty = SimpleStringProperty(original.password())
    var password: String? by passwordProperty

    override fun updateModel(json: JsonObject) {
        // A missing key becomes an empty string, not null, so reading a partial object clears the
        // earlier value.
        username = json.string("username") ?: ""
        password = json.string("password") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        // JolokiaConfigJson.updateModel reads this label back to choose this class.
        json.add("type", type.label)
        json.add("username", username)
        json.add("password", password)
    }

    override fun raw() = JolokiaConfigAuthBasicUserInfo(
        username,
        password
    )

    fun updateWith(other: JolokiaConfigAuthBasicUserInfoJson) {
        username = other.username
        password = other.password
    }

    companion object {
        val type = JolokiaConfigAuthJsonType.BASIC_USERINFO
    }
}
