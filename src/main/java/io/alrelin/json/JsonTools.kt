package io.alrelin.json

import com.fasterxml.jackson.databind.JsonNode
import io.alrelin.schemas.RecordInSubject
import io.alrelin.schemas.SafeSchemaProvider
import io.alrelin.schemas.SchemaRecordSummary
import io.confluent.kafka.schemaregistry.json.JsonSchema

object JsonTools {

    /**
     * The objects of a JSON schema: the root, then each titled object schema found in its
     * properties, items and definitions, with its number of properties; null when the text does
     * not parse. An untitled root gets an empty name.
     */
    fun recordSummary(provider: SafeSchemaProvider<JsonSchema>, schema: String): List<SchemaRecordSummary>? =
        provider.parse(schema).fold({ null }) { parsed ->
            val root = parsed.rawSchema()
            // The root always comes first, even untitled or with no properties; a missing
            // "properties" counts 0.
            listOf(SchemaRecordSummary(root.path("title").asText(""), root.path("properties").size())) +
                nestedObjects(root).map { SchemaRecordSummary(it.path("title").asText(), it.path("properties").size()) }
        }

    /**
     * The record a JSON schema defines: its title, under the schema's "$id" (or no namespace);
     * null when it has no title or the text does not parse.
     */
    fun recordName(provider: SafeSchemaProvider<JsonSchema>, schema: String): RecordInSubject? =
        provider.parse(schema).fold({ null }) { parsed ->
            val root = parsed.rawSchema()
            // An empty title counts as none.
            root.path("title").asText("").takeIf { it.isNotEmpty() }?.let { title ->
                RecordInSubject(
                    namespace = root.path("\$id").asText(""),
                    name = title,
                    nested = false,
                    schema = schema,
                )
            }
        }

    private fun nestedObjects(node: JsonNode): List<JsonNode> {
        // The values of properties, definitions and $defs are subschemas. items is searched only
        // when it is a single schema object, not an array. Other keys (allOf, anyOf...) and $ref
        // targets are never visited.
        val children = listOf("properties", "definitions", "\$defs").flatMap { key -> node.path(key).toList() } +
            listOf(node.path("items")).filter { it.isObject }
        return children.flatMap { child ->
            val own = if (child.has("title") && (child.has("properties") || child.path("type").asText() == "object")) listOf(child) else emptyList()
            // Depth-first: a parent comes before its descendants.
            own + nestedObjects(child)
        }
    }
}
