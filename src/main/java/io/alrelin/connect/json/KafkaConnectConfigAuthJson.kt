/*
 * Wraps a KafkaConnectConfigAuth in JavaFX properties so UI controls can bind to its auth
 * settings, and converts those properties to and from JSON and the plain model. The constructor
 * seeds each property from the optional original. updateModel reads a JSON object into the
 * properties, toJSON writes them back under the same keys, and raw builds a new model from the
 * current values.
 */
package io.alrelin.connect.json

import io.alrelin.connect.models.KafkaConnectConfigAuth
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.bool
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class KafkaConnectConfigAuthJson(original: KafkaConnectConfigAuth? = null) : JsonModelWithOriginal<KafkaConnectConfigAuth> {
    /**
     * With no original, username, password and token start as empty strings, while the four key
     * and trust store fields further down start as null.
     */
    val usernameProperty = SimpleStringProperty(original?.username?: "")
    var username: String? by usernameProperty
    val passwordProperty = SimpleStringProperty(original?.password?: "")
    var password: String? by passwordProperty
    val tokenProperty = SimpleStringProperty(original?.token?: "")
    var token: String? by tokenProperty

    val unsecuredHttpsProperty = SimpleBooleanProperty(original?.unsecuredHttps?: false)
    var unsecuredHttps: Boolean by unsecuredHttpsProperty

    val keyStoreFilePathProperty = SimpleStringProperty(original?.keyStoreFilePath)
    var keyStoreFilePath: String? by keyStoreFilePathProperty

    val keyStoreFilePasswordProperty = SimpleStringProperty(original?.keyStoreFilePassword)
    var keyStoreFilePassword: String? by keyStoreFilePasswordProperty

    val trustStoreFilePathProperty = SimpleStringProperty(original?.trustStoreFilePath)
    var trustStoreFilePath: String? by trustStoreFilePathProperty

    val trustStoreFilePasswordProperty = SimpleStringProperty(original?.trustStoreFilePassword)
    var trustStoreFilePassword: String? by trustStoreFilePasswordProperty

    override fun updateModel(json: JsonObject) {
        // Any text key the JSON lacks sets its property to null, not to the empty string the
        // constructor would give.
        username = json.string("username")
        password = json.string("password")
        token = json.string("token")


        // A missing or null flag falls back to false, because this property holds a plain Boolean.
        unsecuredHttps = json.bool("unsecuredHttps") ?: false

        keyStoreFilePath = json.string("keyStoreFilePath")
        keyStoreFilePassword = json.string("keyStoreFilePassword")
        trustStoreFilePath = json.string("trustStoreFilePath")
        trustStoreFilePassword = json.string("trustStoreFilePassword")

    }

    /**
     * Uses exactly the keys updateModel reads, so JSON written here can be read back into every
     * field.
     */
    override fun toJSON(json: JsonBuilder) {
        json.add("username", username)
        json.add("password", password)
        json.add("token", token)

        json.add("unsecuredHttps", unsecuredHttps)

        json.add("keyStoreFilePath", keyStoreFilePath)
        json.add("keyStoreFilePassword", keyStoreFilePassword)
        json.add("trustStoreFilePath", trustStoreFilePath)
        json.add("trustStoreFilePassword", trustStoreFilePassword)
    }

    /**
     * Builds a fresh object from the current property values; this class never writes edits back
     * into the original.
     */
    override fun raw(): KafkaConnectConfigAuth {
        return KafkaConnectConfigAuth(
            username, password, token, unsecuredHttps,
            keyStoreFilePath, keyStoreFilePassword, trustStoreFilePath, trustStoreFilePassword
        )
    }
}
