/*
 * Holds basic username and password auth settings as JavaFX string properties, seeded from an
 * original config that defaults to empty. updateModel fills the properties from a JSON object,
 * toJSON writes them back with the type label, and raw builds a fresh config from the current
 * values.
 */
package io.alrelin.ksqldb.json

import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuthBasicUserInfo
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KsqlDbServerConfigAuthBasicUserInfoJson(original: KsqlDbServerConfigAuthBasicUserInfo = KsqlDbServerConfigAuthBasicUserInfo.empty) : KsqlDbServerConfigAuthJson<KsqlDbServerConfigAuthBasicUserInfo> {
    companion object {
        val type = KsqlDbServerConfigAuthJsonType.BASIC_USERINFO
    }

    val usernameProperty = SimpleStringProperty(original.username)
    var username by usernameProperty

    val passwordProperty = SimpleStringProperty(original.password)
    var password by passwordProperty

    override val type = Companion.type

    override fun updateModel(json: JsonObject) = with(json) {
        // A missing key yields an empty string, never null.
        username = string("username") ?: ""
        password = string("password") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        json.run {
            // Writes the label "basic:userinfo" alongside the two credentials.
            add("type", type.label)
            add("username", username)
            add("password", password)
        }
    }

    override fun raw() = KsqlDbServerConfigAuthBasicUserInfo(
            username = username,
            password = password
    )

    /**
     * Copies both values into the existing properties, so their listeners are notified.
     */
    fun updateWith(other: KsqlDbServerConfigAuthBasicUserInfoJson) {
        username = other.username
        password = other.password
    }
}
