/*
 * Models the no-auth choice, which carries no fields. Reading JSON therefore changes nothing,
 * writing emits only the "none" type label, and raw returns a new JolokiaConfigNoAuth.
 */
package io.alrelin.metrics.jolokia

import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigNoAuth
import javax.json.JsonObject
import tornadofx.JsonBuilder

class JolokiaConfigNoAuthJson: JolokiaConfigAuthJson<JolokiaConfigNoAuth> {
    override val type: JolokiaConfigAuthJsonType = Companion.type

    override fun updateModel(json: JsonObject) {}

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
    }

    override fun raw() = JolokiaConfigNoAuth()

    companion object {
        val type = JolokiaConfigAuthJsonType.NONE
    }
}
