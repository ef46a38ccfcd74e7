/*
 * Models the no-authentication JMX choice as JSON: it holds no fields, so reading JSON changes
 * nothing and writing emits only the type label.
 */
package io.alrelin.metrics.jmx

import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth.JmxConfigNoAuth
import javax.json.JsonObject
import tornadofx.JsonBuilder

class JmxConfigNoAuthJson : JmxConfigAuthJson<JmxConfigNoAuth> {
    override val type: JmxConfigAuthJsonType = JmxConfigNoAuthJson.type
    override fun updateModel(json: JsonObject) {
        // empty
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
    }

    /**
     * Builds a fresh JmxConfigNoAuth on each call, since there is no state to carry over.
     */
    override fun raw(): JmxConfigNoAuth = JmxConfigNoAuth()

    companion object {
        val type = JmxConfigAuthJsonType.NONE
    }
}
