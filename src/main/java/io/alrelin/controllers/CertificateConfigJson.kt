/*
 * Wraps a CertificateConfig in an editable JavaFX boolean property. It writes that property to
 * JSON with a format number, reads it back from JSON, and builds a new CertificateConfig from it
 * through raw().
 */
package io.alrelin.controllers

import io.alrelin.security.CertificateConfig
import io.alrelin.tornadofx.JsonModelWithOriginal

import javafx.beans.property.SimpleBooleanProperty

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.bool

class CertificateConfigJson(config: CertificateConfig? = null) :
    JsonModelWithOriginal<CertificateConfig> {

    val allowNonTrusted = SimpleBooleanProperty(config?.allowNonTrusted ?: false)

    companion object JsonKeys {
        const val LATEST_PROPERTIES_VERSION = 1
        const val ALLOW_NON_TRUSTED_CERTIFICATES = "allowNonTrusted"
    }

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("v", LATEST_PROPERTIES_VERSION)
            add(ALLOW_NON_TRUSTED_CERTIFICATES, allowNonTrusted)
        }
    }

    override fun raw(): CertificateConfig {
        return CertificateConfig(allowNonTrusted.value)
    }

    override fun updateModel(json: JsonObject) {
        // If the key is missing or not a boolean, non-trusted certificates stay disallowed. The
        // "v" number that toJSON writes is not read here.
        allowNonTrusted.value = json.bool(ALLOW_NON_TRUSTED_CERTIFICATES) ?: false
    }

}
