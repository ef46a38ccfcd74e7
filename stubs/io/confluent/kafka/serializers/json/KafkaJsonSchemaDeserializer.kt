// Stands in for Confluent's KafkaJsonSchemaDeserializer (io.confluent.kafka.serializers.json), which Maven Central does not serve: reads JSON written in the schema registry's wire format.
package io.confluent.kafka.serializers.json

import com.fasterxml.jackson.databind.ObjectMapper
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient
import io.confluent.kafka.schemaregistry.json.JsonSchema

class KafkaJsonSchemaDeserializer<T>(private val client: SchemaRegistryClient) {
    private val mapper = ObjectMapper()

    /** Decodes magic byte 0, a 4-byte schema id and the JSON payload into a JsonNode; null bytes give null. */
    @Suppress("UNCHECKED_CAST")
    fun deserialize(topic: String?, bytes: ByteArray?): T? {
        if (bytes == null) return null
        if (bytes.size < 5 || bytes[0] != 0.toByte()) {
            throw IllegalArgumentException("Unknown magic byte: the data was not written with the schema registry's wire format")
        }
        val id = java.nio.ByteBuffer.wrap(bytes, 1, 4).getInt()
        if (client.getSchemaById(id) !is JsonSchema) {
            throw IllegalArgumentException("The schema of the record is not a JSON schema")
        }
        // Always a JsonNode cast unchecked to T; Confluent's can bind to a configured type.
        return mapper.readTree(bytes, 5, bytes.size - 5) as T
    }
}
