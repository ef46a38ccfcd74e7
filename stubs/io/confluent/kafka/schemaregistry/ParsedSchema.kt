// Stands in for Confluent's schema-registry ParsedSchema (io.confluent.kafka.schemaregistry), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

/** A schema text parsed by its format (Avro, JSON schema, Protobuf). */
interface ParsedSchema {
    /** "AVRO", "JSON" or "PROTOBUF", as the registry names the formats. */
    fun schemaType(): String

    /** The name of the schema's main record/message/title. */
    fun name(): String

    /** The text sent to the registry. */
    fun canonicalString(): String

    fun references(): List<SchemaReference>

    /** The format's own parsed form (an org.apache.avro.Schema for Avro). */
    fun rawSchema(): Any
}
