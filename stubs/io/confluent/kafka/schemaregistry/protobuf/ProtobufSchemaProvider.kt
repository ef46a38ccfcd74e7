// Stands in for Confluent's schema-registry ProtobufSchemaProvider (io.confluent.kafka.schemaregistry.protobuf), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.protobuf

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.SchemaProvider
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

class ProtobufSchemaProvider : SchemaProvider {
    override fun schemaType(): String = ProtobufSchema.TYPE

    override fun parseSchemaOrElseThrow(
        schemaString: String,
        references: List<SchemaReference>,
        resolvedReferences: Map<String, String>,
    ): ParsedSchema = ProtobufSchema(schemaString, references, resolvedReferences)
}
