// Stands in for Confluent's schema-registry JsonSchema (io.confluent.kafka.schemaregistry.json), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.json

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

/**
 * A JSON schema held as its JSON tree: the text must be JSON, its keywords are not checked.
 */
class JsonSchema(
    schemaString: String,
    private val references: List<SchemaReference> = emptyList(),
) : ParsedSchema {

    private val node: JsonNode = mapper.readTree(schemaString)
        ?: throw IllegalArgumentException("Empty JSON schema")

    override fun schemaType(): String = TYPE

    /** The schema's title, else "record" (how the registry names an untitled JSON schema). */
    override fun name(): String = node.path("title").asText(null) ?: "record"

    override fun canonicalString(): String = mapper.writeValueAsString(node)

    override fun references(): List<SchemaReference> = references

    override fun rawSchema(): JsonNode = node

    override fun equals(other: Any?): Boolean = other is JsonSchema && node == other.node && references == other.references

    override fun hashCode(): Int = node.hashCode()

    override fun toString(): String = canonicalString()

    companion object {
        const val TYPE = "JSON"
        private val mapper = ObjectMapper()
    }
}
