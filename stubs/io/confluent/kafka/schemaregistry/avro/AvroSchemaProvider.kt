// Stands in for Confluent's schema-registry AvroSchemaProvider (io.confluent.kafka.schemaregistry.avro), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.avro

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.SchemaProvider
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

class AvroSchemaProvider : SchemaProvider {
    override fun schemaType(): String = AvroSchema.TYPE

    override fun parseSchemaOrElseThrow(
        schemaString: String,
        references: List<SchemaReference>,
        resolvedReferences: Map<String, String>,
    ): ParsedSchema = AvroSchema(schemaString, references, resolvedReferences)
}
