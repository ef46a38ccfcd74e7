package io.alrelin.security

import javax.json.Json
import javax.json.JsonObject
import javax.json.JsonValue
import tornadofx.boolean

/**
 * To be able to apply some migration with older configs
 */
object ProxyJsonMigration {

    /**
     * @param json JsonObject in the v0 format
     * @return Migrated json
     */
    fun v0_to_v1(json: JsonObject): JsonObject {
        // The builder starts from the whole v0 object, so keys unknown to v1 are carried over.
        val jsonB = Json.createObjectBuilder(json)

        with(ProxyJson.JsonKeys) {
            // if no enabled, then it was default for autodetect too (.key = null)
            // enable ==> don't autodetect
            val oldEnable = json.boolean("enabled")
            // Old meaning is inverted: "enabled" true means no auto-detect; a missing key means
            // auto-detect.
            jsonB.remove("enabled")
            // new format does not have enabled key anymore.
            val autoDetect = oldEnable?.let { !it } ?: true
            jsonB.add(AUTO_DETECT,if (autoDetect) JsonValue.TRUE else JsonValue.FALSE)
            // Overwrites any copied "v" so the result reads as format 1.
            jsonB.add("v", 1)
        }
        return jsonB.build()
    }
}
