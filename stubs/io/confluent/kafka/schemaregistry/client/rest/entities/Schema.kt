// Stands in for Confluent's schema-registry entity Schema (io.confluent.kafka.schemaregistry.client.rest.entities), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client.rest.entities

/**
 * One version of a subject as the registry returns it. A registry that reports no type means Avro.
 */
data class Schema(
    val subject: String,
    val version: Int,
    val id: Int,
    val schemaType: String,
    val references: List<SchemaReference>,
    val schema: String,
)
