/*
 * Holds network settings as JavaFX properties that can be edited and bound, and converts them to
 * and from JSON and a plain NetworkOptions value. toJSON writes a version number and both
 * properties. updateModel reads them back and falls back to defaults for missing keys. raw() turns
 * the current property values into a NetworkOptions.
 */
package io.alrelin.controllers

import io.alrelin.security.CertificateConfig
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.bool
import tornadofx.jsonObject

@Suppress("PropertyName")
class NetworkOptionsJson(options: NetworkOptions? = null): JsonModelWithOriginal<NetworkOptions> {
    companion object JsonKeys {
        /**
         * toJSON writes this under the key "v" every time, but updateModel never reads it back.
         */
        const val LATEST_PROPERTIES_VERSION = 1
        const val OFFLINE_ENABLED = "offlineEnabled"
        const val CERTIFICATE_CONFIG = "certConfig"
    }

    /**
     * With no options given, offline mode starts as false and the certificate config starts from a
     * default CertificateConfig.
     */
    val offlineEnabled = SimpleBooleanProperty(options?.offlineEnabled ?: false)
    val certificateConfig = SimpleObjectProperty(CertificateConfigJson(options?.certificateConfig ?: CertificateConfig()))

    override fun toJSON(json: JsonBuilder) {
        val v = LATEST_PROPERTIES_VERSION
        json.add("v", v)
        json.add(OFFLINE_ENABLED, offlineEnabled)
        json.add(CERTIFICATE_CONFIG, certificateConfig)
    }

    override fun updateModel(json: JsonObject) {
        offlineEnabled.value = json.bool(OFFLINE_ENABLED) ?: false
        // If the nested certConfig object is missing, a default CertificateConfigJson is used;
        // otherwise a new instance is made through its no-argument constructor and filled by its
        // own updateModel.
        certificateConfig.value = json.jsonObject(CERTIFICATE_CONFIG)?.let { CertificateConfigJson::class.java.newInstance().apply { updateModel(it) } } ?:  CertificateConfigJson()
    }

    override fun raw(): NetworkOptions {
        // Builds a new NetworkOptions from the current property values, turning the certificate
        // config into its raw form as well.
        return NetworkOptions(offlineEnabled.value, certificateConfig.value.raw())
    }
}
