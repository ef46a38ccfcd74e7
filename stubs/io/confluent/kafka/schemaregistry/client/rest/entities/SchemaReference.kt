// Stands in for Confluent's schema-registry entity SchemaReference (io.confluent.kafka.schemaregistry.client.rest.entities), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client.rest.entities

/**
 * A schema's reference to a schema of another subject: [name] is how the referring schema names it
 * (an Avro full name, a .proto import path, a JSON-schema URL), [subject] and [version] locate it.
 */
data class SchemaReference(
    val name: String,
    val subject: String,
    val version: Int,
)
