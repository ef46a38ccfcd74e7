/*
 * Serializes the no-auth mode, which has no fields. Only the type label is written, incoming JSON
 * is ignored, and raw returns the shared SchemaRegistryNoAuth object.
 */
package io.alrelin.schemaregistry.auth

import javax.json.JsonObject
import tornadofx.JsonBuilder

/**
 * [SchemaRegistryNoAuth] JSON serializable model.
 */
class SchemaRegistryNoAuthJson : SchemaRegistryAuthJson<SchemaRegistryNoAuth> {
    /**
     * Value for [SchemaRegistryAuthJson.type] field.
     */
    override val type: SchemaRegistryAuthJsonType = Companion.type

    /**
     * There is nothing to read, so any JSON object leaves this model unchanged.
     */
    override fun updateModel(json: JsonObject) = Unit

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
    }

    override fun raw(): SchemaRegistryNoAuth = SchemaRegistryNoAuth

    companion object {
        /**
         * Value for [SchemaRegistryAuthJson.type] field.
         */
        val type = SchemaRegistryAuthJsonType.NONE
    }
}
