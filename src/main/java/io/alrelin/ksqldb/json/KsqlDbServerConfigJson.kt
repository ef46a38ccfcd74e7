/*
 * Holds an editable, observable copy of a ksqlDB server config and converts it to and from JSON.
 * Every property starts from the given original; updateModel overwrites them from a JSON object,
 * toJSON writes them back, and raw builds a plain config from the current values. Authentication
 * is handled by a nested auth model, chosen by the type of the original auth or by the type label
 * in the JSON.
 */
package io.alrelin.ksqldb.json

import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuth
import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuthBasicUserInfo
import io.alrelin.ksqldb.configs.KsqlDbServerConfigNoAuth
import io.alrelin.ksqldb.configs.KsqlSSLConfig
import io.alrelin.strings.StringExtensions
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
import tornadofx.toModel

class KsqlDbServerConfigJson(original: KsqlDbServerConfig = KsqlDbServerConfig.default()) :
    JsonModelWithOriginal<KsqlDbServerConfig> {

    val idProperty = SimpleStringProperty(original.id)
    var id: String by idProperty

    val nameProperty = SimpleStringProperty(original.name)
    var name: String by nameProperty

    val urlProperty = SimpleStringProperty(original.url)
    var url: String? by urlProperty

    /**
     * The starting auth model is picked from the original's auth variant; this when has no else
     * branch, so every auth variant needs its own case here.
     */
    val authProperty = SimpleObjectProperty<KsqlDbServerConfigAuthJson<out KsqlDbServerConfigAuth>>(
        when (val auth = original.auth) {
            KsqlDbServerConfigNoAuth -> KsqlDbServerConfigNoAuthJson()
            is KsqlDbServerConfigAuthBasicUserInfo -> KsqlDbServerConfigAuthBasicUserInfoJson(auth)
        }
    )

    var auth: KsqlDbServerConfigAuthJson<*> by authProperty

    val keyStoreFilePathProperty = SimpleStringProperty(original.sslConfig.keyStoreFilePath)
    var keyStoreFilePath: String? by keyStoreFilePathProperty

    val keyStoreFilePasswordProperty = SimpleStringProperty(original.sslConfig.keyStoreFilePassword)
    var keyStoreFilePassword: String? by keyStoreFilePasswordProperty

    val trustStoreFilePathProperty = SimpleStringProperty(original.sslConfig.trustStoreFilePath)
    var trustStoreFilePath: String? by trustStoreFilePathProperty

    val trustStoreFilePasswordProperty = SimpleStringProperty(original.sslConfig.trustStoreFilePassword)
    var trustStoreFilePassword: String? by trustStoreFilePasswordProperty

    /**
     * Headers are edited as one string of key=value pairs joined by commas, e.g. a map {a=1, b=2}
     * becomes "a=1,b=2"; raw parses it back into a map.
     */
    val headersProperty = SimpleStringProperty(original.headers.entries.joinToString(",") { "${it.key}=${it.value}" })
    var headers: String by headersProperty

    val http2MultiplexingLimitProperty = SimpleIntegerProperty(original.http2MultiplexingLimit)
    var http2MultiplexingLimit: Int by http2MultiplexingLimitProperty

    override fun updateModel(json: JsonObject) {
        with(json) {
            // Missing keys fall back to defaults: a new random id, a default name, an empty header
            // string and a limit of -1, while url and the SSL fields are left null.
            id = string("id") ?: KsqlDbServerConfig.randomId()
            name = string("name") ?: "My ksqlDB"
            url = string("url")
            // The "auth" object must be present, or !! throws; a missing or unknown type label
            // falls back to the no-auth model.
            auth = jsonObject("auth")!!.let { jsonAuth ->
                when (jsonAuth.string("type")) {
                    KsqlDbServerConfigAuthJsonType.NONE.label -> jsonAuth.toModel<KsqlDbServerConfigNoAuthJson>()
                    KsqlDbServerConfigAuthJsonType.BASIC_USERINFO.label -> jsonAuth.toModel<KsqlDbServerConfigAuthBasicUserInfoJson>()
                    else -> jsonAuth.toModel<KsqlDbServerConfigNoAuthJson>()
                }
            }
            keyStoreFilePath = string("keyStoreFilePath")
            keyStoreFilePassword = string("keyStoreFilePassword")
            trustStoreFilePath = string("trustStoreFilePath")
            trustStoreFilePassword = string("trustStoreFilePassword")
            headers = string("headers") ?: ""
            http2MultiplexingLimit = int("http2MultiplexingLimit") ?: -1
        }
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("id", id)
        json.add("name", name)
        json.add("url", url)
        // Auth is written as its own nested object, which carries the type label that updateModel
        // reads back.
        json.add("auth", auth)
        json.add("headers", headers)
        json.add("keyStoreFilePath", keyStoreFilePath)
        json.add("keyStoreFilePassword", keyStoreFilePassword)
        json.add("trustStoreFilePath", trustStoreFilePath)
        json.add("trustStoreFilePassword", trustStoreFilePassword)
        json.add("http2MultiplexingLimit", http2MultiplexingLimit)
    }

    /**
     * A null url becomes an empty string here, since the plain config takes a non-null url.
     */
    override fun raw(): KsqlDbServerConfig {
        return KsqlDbServerConfig(
            id = id,
            name = name,
            url = url ?: "",
            auth = auth.raw(),
            sslConfig = KsqlSSLConfig(
                keyStoreFilePath = keyStoreFilePath,
                keyStoreFilePassword = keyStoreFilePassword,
                trustStoreFilePath = trustStoreFilePath,
                trustStoreFilePassword = trustStoreFilePassword,
            ),
            headers = with(StringExtensions) { headers.toMap() },
            http2MultiplexingLimit = http2MultiplexingLimit,
        )
    }
}
