/*
 * Holds an editable, JSON-serializable Jolokia connection config: protocol, port, path prefix and
 * an auth sub-model, each backed by a JavaFX property. The constructor copies a JolokiaConfig,
 * using the default when none is given. updateModel reads JSON, filling missing fields from the
 * DEFAULT_ constants and choosing the auth model by its "type" label. toJSON writes the same
 * fields back. raw rebuilds a JolokiaConfig, and equality and hashing go through rawEquals and
 * rawHashCode.
 */
package io.alrelin.metrics.jolokia

import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigAuthBasicUserInfo
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigNoAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaProtocol
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.int
import tornadofx.jsonObject
import tornadofx.string

const val DEFAULT_JOLOKIA_PROTOCOL = "http"
const val DEFAULT_JOLOKIA_PORT = 8778
const val DEFAULT_JOLOKIA_PREFIX = "jolokia/"

class JolokiaConfigJson(original: JolokiaConfig = JolokiaConfig.default()) :
    JsonModelWithOriginal<JolokiaConfig> {

    val portProperty = SimpleIntegerProperty(original.port())
    var port: Int by portProperty

    val prefixProperty = SimpleStringProperty(original.prefix())
    var prefix: String? by prefixProperty

    /**
     * The protocol is kept as a name string and turned back into a JolokiaProtocol by fromUnsafe
     * in raw.
     */
    val protocolProperty = SimpleStringProperty(JolokiaProtocol.getName(original.protocol()))
    var protocol: String? by protocolProperty

    /**
     * Any auth other than basic user info, including a subtype not listed here, is shown as the
     * no-auth model.
     */
    val authProperty = SimpleObjectProperty<JolokiaConfigAuthJson<*>>(original.auth().let { auth ->
        when (auth) {
            is JolokiaConfigAuthBasicUserInfo -> JolokiaConfigAuthBasicUserInfoJson(auth)
            is JolokiaConfigNoAuth -> JolokiaConfigNoAuthJson()
            else -> JolokiaConfigNoAuthJson()
        }
    })
    var auth: JolokiaConfigAuthJson<*> by authProperty

    override fun toJSON(json: JsonBuilder) {
        // Same value as JSON_TYPE.
        json.add("type", "jolokia")
        json.add("protocol", protocol)
        json.add("port", port)
        json.add("prefix", prefix)
        json.add("auth", auth)
    }

    override fun updateModel(json: JsonObject) {
        protocol = json.string("protocol") ?: DEFAULT_JOLOKIA_PROTOCOL
        port = json.int("port") ?: DEFAULT_JOLOKIA_PORT
        prefix = json.string("prefix") ?: DEFAULT_JOLOKIA_PREFIX

        // An absent "auth" object ends as a fresh no-auth model without calling updateModel. An
        // unknown or missing type, such as {"type":"bearer"}, falls to the else branch and is also
        // treated as no auth.
        auth = json.jsonObject("auth")?.let {
            val type = it.string("type")
            when (type) {
                JolokiaConfigAuthJsonType.NONE.label -> JolokiaConfigNoAuthJson().apply {
                    updateModel(it)
                }

                JolokiaConfigAuthJsonType.BASIC_USERINFO.label -> JolokiaConfigAuthBasicUserInfoJson().apply {
                    updateModel(it)
                }

                else -> JolokiaConfigNoAuthJson().apply {
                    updateModel(it)
                }
            }
        } ?: JolokiaConfigNoAuthJson()
    }

    override fun raw(): JolokiaConfig = JolokiaConfig(
        JolokiaProtocol.fromUnsafe(protocol),
        port,
        prefix,
        auth.raw()
    )

    /**
     * Equality and hashing use the matching raw helpers together, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean = this.rawEquals(other)
    override fun hashCode(): Int = this.rawHashCode()

    companion object {
        const val JSON_TYPE = "jolokia"
    }
}
