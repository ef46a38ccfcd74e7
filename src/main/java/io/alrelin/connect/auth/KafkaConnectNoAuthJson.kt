/*
 * JSON model for the NONE auth kind: it ignores incoming JSON, and its output is just the NONE
 * label under "type".
 */
package io.alrelin.connect.auth

import javax.json.JsonObject

import tornadofx.JsonBuilder

class KafkaConnectNoAuthJson : KafkaConnectAuthJson<KafkaConnectNoAuth> {

    override fun updateModel(json: JsonObject) = Unit

    override fun raw(): KafkaConnectNoAuth = KafkaConnectNoAuth

    override fun toJSON(json: JsonBuilder) {

        json.add("type", type.label)
    }

    /**
     * Mirrors the companion's value, so the tag is readable without an instance.
     */
    override val type = KafkaConnectNoAuthJson.type

    companion object {

        val type = KafkaConnectAuthJsonType.NONE
    }
}
