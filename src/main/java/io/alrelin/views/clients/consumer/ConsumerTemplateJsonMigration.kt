/*
 * Upgrades a stored consumer template from version 0 to version 1 JSON. Any v0 serde names in
 * "options" are copied into new config objects, and the result is marked with "v": 1.
 */
package io.alrelin.views.clients.consumer

import javax.json.Json
import javax.json.JsonObject

import tornadofx.jsonObject
import tornadofx.string

object ConsumerTemplateJsonMigration {
    // Wraps the v0 serde discriminators of "options" into { "type": ... } config objects
    infix fun v0_to_v1(json: JsonObject): JsonObject {
        return json.let { json ->
            val V0_KEY_SERDE = "keySerde"
            val V0_VALUE_SERDE = "valueSerde"
            val KEY_SERDE = "keySerdeConfig"
            val VALUE_SERDE = "valueSerdeConfig"
            // The builder starts as a copy of the input, so every top-level key the migration does
            // not touch carries over unchanged.
            val builder = Json.createObjectBuilder(json)
            json.jsonObject("options")?.let { opt ->
                val options = Json.createObjectBuilder(opt)
                opt.string(V0_KEY_SERDE)?.run {
                    // The old "keySerde" string stays in place. For example, {"keySerde":"string"}
                    // becomes {"keySerde":"string","keySerdeConfig":{"type":"string"}}.
                    options.add(KEY_SERDE, Json.createObjectBuilder().add("type", this))
                }
                opt.string(V0_VALUE_SERDE)?.run {
                    options.add(VALUE_SERDE, Json.createObjectBuilder().add("type", this))
                }
                builder.add("options", options.build())
            }
            // The version is set to 1 even when there is no "options" object or no serde keys to
            // migrate.
            builder.add("v", 1).build()
        }
    }
}
