// Stands in for Confluent's schema-registry SchemaMetadata (io.confluent.kafka.schemaregistry.client), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client

import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

/** One version of a subject: its global [id], [version], type ("AVRO", "JSON", "PROTOBUF"), references and text. */
class SchemaMetadata(
    val id: Int,
    val version: Int,
    val schemaType: String?,
    val references: List<SchemaReference>,
    val schema: String,
) {
    override fun toString(): String = "SchemaMetadata(id=$id, version=$version, schemaType=$schemaType)"
}
