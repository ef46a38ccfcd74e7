/*
 * Holds editable proxy settings as JavaFX properties, seeded from a Proxy or defaults, and
 * converts them to and from JSON. updateModel reads stored JSON, upgrading unversioned input
 * through ProxyJsonMigration before filling the properties. toJSON writes them with a version tag,
 * and raw() builds a Proxy from their current values.
 */
package io.alrelin.security

import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import org.slf4j.LoggerFactory
import tornadofx.JsonBuilder
import tornadofx.bool
import tornadofx.int
import tornadofx.string
import javax.json.JsonObject

class ProxyJson(proxy: Proxy? = null) : JsonModelWithOriginal<Proxy> {
    companion object JsonKeys {
        internal const val LATEST_PROPERTIES_VERSION = 1
        internal const val AUTO_DETECT = "autoDetect"
        internal const val HOST = "host"
        internal const val PORT = "port"
        internal const val USER = "user"
        internal const val PASSWORD = "password"
        internal const val NON_PROXY_HOST = "nonProxyHosts"
    }

    private val logger = LoggerFactory.getLogger(javaClass)
    /**
     * With no proxy given, auto-detection starts on.
     */
    val autoDetect = SimpleBooleanProperty(proxy?.autoDetect ?: true)
    val host = SimpleStringProperty(proxy?.host ?: Proxy.default.host)
    val port = SimpleIntegerProperty(proxy?.port ?: Proxy.default.port)
    val user = SimpleStringProperty(proxy?.user)
    val password = SimpleStringProperty(proxy?.password)
    val nonProxyHosts = SimpleStringProperty(proxy?.nonProxyHosts)


    override fun toJSON(json: JsonBuilder) {
        with(json) {
            // Writing the current version makes a later updateModel skip migration.
            add("v", JsonKeys.LATEST_PROPERTIES_VERSION)
            add(JsonKeys.AUTO_DETECT, autoDetect)
            add(JsonKeys.HOST, host)
            add(JsonKeys.PORT, port)
            add(JsonKeys.USER, user)
            add(JsonKeys.PASSWORD, password)
            add(JsonKeys.NON_PROXY_HOST, nonProxyHosts)
        }
    }

    override fun updateModel(json: JsonObject) {

        // A missing "v" counts as version 0, so older configs are migrated: for example
        // {"enabled": true} becomes autoDetect false.
        val propertiesVersion = json.int("v") ?: 0
        // can do migration, forward compatibility, etc, dynamically too for / based on propertiesVersion:

        val latestJson = when (propertiesVersion) {
            0 -> ProxyJsonMigration.v0_to_v1(json)
            1 -> json
            else -> {
                // Newer versions are read as they are; only the keys listed in JsonKeys are picked
                // up.
                logger.info("Importing proxy configuration v$propertiesVersion / Alrelin is ${JsonKeys.LATEST_PROPERTIES_VERSION}: Forward Compatibility")
                json
            }
        }

        // Absent keys fall back to these literals rather than to Proxy.default.
        autoDetect.value = latestJson.bool(JsonKeys.AUTO_DETECT) ?: true
        host.value = latestJson.string(JsonKeys.HOST) ?: "localhost"
        port.value = latestJson.int(JsonKeys.PORT) ?: 8080
        // User, password and non-proxy hosts become null when their key is absent.
        user.value = latestJson.string(JsonKeys.USER)
        password.value = latestJson.string(JsonKeys.PASSWORD)
        nonProxyHosts.value = latestJson.string(JsonKeys.NON_PROXY_HOST)
    }

    override fun raw(): Proxy {
        return Proxy(autoDetect.value, host.value, port.value, user.value, password.value, nonProxyHosts.value)
    }

}
