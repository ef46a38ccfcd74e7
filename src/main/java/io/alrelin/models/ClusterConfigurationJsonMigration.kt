/*
 * Upgrades a stored cluster configuration JSON object one schema version at a time. Each step
 * copies the input into a builder, rewrites only the keys that changed in that version and writes
 * the new number under "v". No step checks the incoming "v", so callers must chain them in order
 * (v0 to v1 to v2 to v3), each taking the previous step's output.
 */
package io.alrelin.models

import io.alrelin.dropFirstLine
import io.alrelin.toPropertiesMap
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfo
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuth
import java.io.StringWriter
import java.util.Properties
import javax.json.Json
import javax.json.JsonObject
import javax.json.JsonValue
import tornadofx.int
import tornadofx.jsonObject
import tornadofx.string

object ClusterConfigurationJsonMigration {

    /**
     * Turns the flat schema registry URL string and its properties text into one nested schema
     * registry object, with basic-auth user info lifted out of the properties into a typed auth
     * value.
     */
    fun v0_to_v1(json: JsonObject): JsonObject {
        val V0_SCHEMA_REGISTRY = "schema.registry"
        val V0_ADDITIONAL_PROPERTIES_KEY = "schema.registry.additionalProperties"

        val builder = Json.createObjectBuilder(json)

        val oldUrl = json.string(V0_SCHEMA_REGISTRY)
        builder.remove(V0_SCHEMA_REGISTRY)

        val oldProps = json.string(V0_ADDITIONAL_PROPERTIES_KEY)
        builder.remove(V0_ADDITIONAL_PROPERTIES_KEY)

        val (newProps, auth) = if (oldProps != null) {
            val oldPropsMap: Map<String, Any> = oldProps.toPropertiesMap()
            val source = oldPropsMap["basic.auth.credentials.source"] as String?
            val s = oldPropsMap["schema.registry.basic.auth.user.info"] as String?
            val userInfo = s?.split(":")

            // Auth is recognised only when the source is USER_INFO and the user info splits into
            // exactly two parts on ':'. For example, "user:pass" gives user "user" and password
            // "pass", while "a:b:c" or a missing source keeps the properties text as it was, with
            // no auth.
            if (source == "USER_INFO" && userInfo?.size == 2) {
                val newPropsMap = oldPropsMap
                    .minus("basic.auth.credentials.source")
                    .minus("schema.registry.basic.auth.user.info")

                val writer = StringWriter()
                val properties = Properties()
                properties.putAll(newPropsMap)
                // Properties.store always writes a timestamp comment line first, even with a null
                // comment, so the next line removes it to keep only the key=value lines.
                properties.store(writer, null)
                val newProps = dropFirstLine(writer.toString())
                newProps to SchemaRegistryAuthBasicUserInfo(userInfo[0], userInfo[1])
            } else {
                oldProps to SchemaRegistryNoAuth
            }
        } else {
            oldProps to SchemaRegistryNoAuth
        }

        // The key removed above as a plain string comes back here as an object; oldUrl is null
        // when the old key was absent.
        builder.add(
            "schema.registry",
            SchemaRegistryConfigJson(SchemaRegistryConfig(oldUrl, auth, newProps)).toJSON()
        )

        builder.add("v", 1)
        return builder.build()
    }

    /**
     * Replaces the single "connect" object with a "kafka.connect" object whose "configs" array
     * holds one entry with a fresh random id and a fixed name. That entry is created even when
     * "connect" is absent: a missing url becomes an empty string and a missing auth becomes an
     * empty object.
     */
    fun v1_to_v2(json: JsonObject): JsonObject {
        val builder = Json.createObjectBuilder(json)

        val oldConnect = json.jsonObject("connect")
        builder.remove("connect")

        builder.add(
            "kafka.connect", Json.createObjectBuilder()
                .add(
                    "configs", Json.createArrayBuilder().add(
                        Json.createObjectBuilder()
                            .add("id", KafkaConnectConfig.randomId())
                            .add("name", "My Kafka Connect")
                            .add("url", oldConnect?.string("url") ?: "")
                            .add("auth", oldConnect?.jsonObject("auth") ?: Json.createObjectBuilder().build())
                    )
                )
        )

        builder.add("v", 2)
        return builder.build()
    }

    fun v2_to_v3(json: JsonObject): JsonObject {
        val builder = Json.createObjectBuilder(json)

        json.jsonObject("config.consumer")?.let {
            val fetchMaxBytes = it.int("fetchMaxBytes")
            val maxPartitionFetchBytes = it.int("maxPartitionFetchBytes")
            val maxPollRecords = it.int("maxPollRecords")
            val requestTimeoutMs = it.int("requestTimeoutMs")

            // A missing field reads as null, which never equals a default, so the block is left
            // alone.
            val stillDefaultProperties =
                fetchMaxBytes == DEFAULT_FETCH_MAX_BYTES &&
                        maxPartitionFetchBytes == DEFAULT_MAX_PARTITION_FETCH_BYTES &&
                        maxPollRecords == DEFAULT_MAX_POLL_RECORDS &&
                        requestTimeoutMs == DEFAULT_REQUEST_TIMEOUT_MS

            // New sizes are applied only when all four settings still hold the old defaults, so
            // any user-edited value keeps the whole block unchanged. For example,
            // 104857600/10485760 become 10485760/1048576, while maxPollRecords and
            // requestTimeoutMs are copied over as they are.
            if (stillDefaultProperties) {
                builder.add(
                    "config.consumer", Json.createObjectBuilder(it)
                        // 10MB
                        .add("fetchMaxBytes", Json.createValue(10_485_760))
                        // 1MB
                        .add("maxPartitionFetchBytes", Json.createValue(1_048_576))
                )
            }
        }

        // The version is bumped even when "config.consumer" is absent.
        builder.add("v", 3)
        return builder.build()
    }

    // 100MB
    private const val DEFAULT_FETCH_MAX_BYTES = 104_857_600
    // 10MB
    private const val DEFAULT_MAX_PARTITION_FETCH_BYTES = 10_485_760
    // 2000 records
    private const val DEFAULT_MAX_POLL_RECORDS = 2000
    // 30 seconds
    private const val DEFAULT_REQUEST_TIMEOUT_MS = 30000
}
