// Stands in for Confluent's schema-registry JsonSchemaProvider (io.confluent.kafka.schemaregistry.json), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.json

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.SchemaProvider
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

class JsonSchemaProvider : SchemaProvider {
    override fun schemaType(): String = JsonSchema.TYPE

    /**
     * The resolved references are ignored here; Confluent's provider hands them to the schema it
     * builds.
     */
    override fun parseSchemaOrElseThrow(
        schemaString: String,
        references: List<SchemaReference>,
        resolvedReferences: Map<String, String>,
    ): ParsedSchema = JsonSchema(schemaString, references)
}
