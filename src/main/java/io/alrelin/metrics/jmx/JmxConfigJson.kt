/*
 * Wraps a JmxConfig in JavaFX properties so its fields can be edited, written to and read from
 * JSON, and turned back into a JmxConfig. The constructor seeds each property from the given
 * config, updateModel overwrites them from a JSON object, toJSON writes them out tagged with the
 * "jmx" type, and raw builds a new config from their current values. Equality and hash code go
 * through rawEquals and rawHashCode.
 */
package io.alrelin.metrics.jmx

import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.bool
import tornadofx.getValue
import tornadofx.int
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string
import tornadofx.toModel

class JmxConfigJson(original: JmxConfig = JmxConfig.default()) : JsonModelWithOriginal<JmxConfig> {
    companion object {
        /**
         * toJSON writes this as the "type" field, but updateModel never reads or checks it.
         */
        const val JSON_TYPE = "jmx"
    }

    val portProperty = SimpleIntegerProperty(original.port())
    var port by portProperty

    /**
     * Picks the JSON wrapper that matches the auth subtype, and any other subtype falls back to
     * no-auth. The casts make both branches the same star-projected type.
     */
    val authProperty = SimpleObjectProperty<JmxConfigAuthJson<*>>(
        @Suppress("USELESS_CAST")
        when (val auth = original.auth()) {
            is JmxConfigAuth.JmxConfigAuthPassword -> JmxConfigAuthPasswordJson(auth) as JmxConfigAuthJson<*>
            is JmxConfigAuth.JmxConfigNoAuth -> JmxConfigNoAuthJson() as JmxConfigAuthJson<*>
            else -> JmxConfigNoAuthJson() as JmxConfigAuthJson<*>
        }
    )
    var auth by authProperty

    val securedRegistryProperty = SimpleBooleanProperty(original.securedRegistry())
    var securedRegistry by securedRegistryProperty

    /**
     * toNullable and toOption convert between the config's optional values and these nullable
     * strings, and raw reverses the conversion.
     */
    val keyStoreFilePathProperty = SimpleStringProperty(original.keyStoreFilePath().toNullable())
    var keyStoreFilePath: String? by keyStoreFilePathProperty

    val keyStoreFilePasswordProperty = SimpleStringProperty(original.keyStoreFilePassword().toNullable())
    var keyStoreFilePassword: String? by keyStoreFilePasswordProperty

    val trustStoreFilePathProperty = SimpleStringProperty(original.trustStoreFilePath().toNullable())
    var trustStoreFilePath: String? by trustStoreFilePathProperty

    val trustStoreFilePasswordProperty = SimpleStringProperty(original.trustStoreFilePassword().toNullable())
    var trustStoreFilePassword: String? by trustStoreFilePasswordProperty


    override fun toJSON(json: JsonBuilder) {
        json.add("type", JSON_TYPE)
        json.add("port", port)
        // The cast lets the builder nest auth as its own JSON object under "auth", which is where
        // updateModel reads it back.
        json.add("auth", (auth as JsonModel))
        json.add("securedRegistry", securedRegistry)
        json.add("keyStoreFilePath", keyStoreFilePath)
        json.add("keyStoreFilePassword", keyStoreFilePassword)
        json.add("trustStoreFilePath", trustStoreFilePath)
        json.add("trustStoreFilePassword", trustStoreFilePassword)
    }

    override fun updateModel(json: JsonObject) {
        // A missing "port" resets to JmxConfig.DEFAULT_JMX_PORT() and does not keep the previous
        // value.
        port = json.int("port") ?: JmxConfig.DEFAULT_JMX_PORT()
        // Chooses the wrapper by the nested "type" label. An unknown label or a missing "auth"
        // object both give no-auth, so auth is set even then; for example {"auth":{"type":"x"}}
        // yields a JmxConfigNoAuthJson.
        auth = json.jsonObject("auth")
            ?.let { @Suppress("USELESS_CAST")
            (when (it.string("type")) {
                JmxConfigAuthJsonType.NONE.label -> it.toModel<JmxConfigNoAuthJson>() as JmxConfigAuthJson<*>
                JmxConfigAuthJsonType.PASSWORD_AUTHENTICATION.label -> it.toModel<JmxConfigAuthPasswordJson>() as JmxConfigAuthJson<*>
                else -> it.toModel<JmxConfigNoAuthJson>() as JmxConfigAuthJson<*>
            })
            }
            ?: JmxConfigNoAuthJson() as JmxConfigAuthJson<*>
        securedRegistry = json.bool("securedRegistry") ?: false
        // A missing key sets the field to null, which clears any earlier value.
        keyStoreFilePath = json.string("keyStoreFilePath")
        keyStoreFilePassword = json.string("keyStoreFilePassword")
        trustStoreFilePath = json.string("trustStoreFilePath")
        trustStoreFilePassword = json.string("trustStoreFilePassword")
    }

    /**
     * Builds a fresh JmxConfig from the current property values, and auth.raw() converts the auth
     * wrapper.
     */
    override fun raw() = JmxConfig(
        port,
        auth.raw(),
        securedRegistry,
        keyStoreFilePath.toOption(),
        keyStoreFilePassword.toOption(),
        trustStoreFilePath.toOption(),
        trustStoreFilePassword.toOption()
    )

    override fun equals(other: Any?) = rawEquals(other)
    override fun hashCode() = rawHashCode()
}
