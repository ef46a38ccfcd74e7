/*
 * Upgrades version-0 metrics database JSON to version 1 by copying every key, adjusting ttl and
 * setting v to 1.
 */
package io.alrelin.metrics

import javax.json.Json
import javax.json.JsonObject
import tornadofx.int

object MetricsDbConfigJsonMigration {
    fun v0_to_v1(json: JsonObject): JsonObject {
        // Starting from the input keeps every key other than ttl and v.
        val builder = Json.createObjectBuilder(json)
        json.int("ttl")?.let {
            // an old TTL of 2 hours becomes 30 minutes
            builder.add("ttl", if (it == 60 * 60 * 2) (60 * 30) else it)
        }
        builder.add("v", 1)
        return builder.build()
    }
}
