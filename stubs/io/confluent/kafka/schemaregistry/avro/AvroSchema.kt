// Stands in for Confluent's schema-registry AvroSchema (io.confluent.kafka.schemaregistry.avro), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.avro

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import org.apache.avro.Schema

/**
 * An Avro schema, parsed with org.apache.avro. The texts of referenced schemas
 * ([resolvedReferences], by reference name) are parsed first, so the schema can use their names.
 */
class AvroSchema(
    private val schema: Schema,
    private val references: List<SchemaReference> = emptyList(),
) : ParsedSchema {

    constructor(schemaString: String) : this(schemaString, emptyList(), emptyMap())

    constructor(schemaString: String, references: List<SchemaReference>, resolvedReferences: Map<String, String>) :
        this(parse(schemaString, resolvedReferences), references)

    override fun schemaType(): String = TYPE

    override fun name(): String = schema.fullName

    override fun canonicalString(): String = schema.toString()

    override fun references(): List<SchemaReference> = references

    override fun rawSchema(): Schema = schema

    override fun equals(other: Any?): Boolean =
        other is AvroSchema && schema == other.schema && references == other.references

    override fun hashCode(): Int = schema.hashCode() * 31 + references.hashCode()

    override fun toString(): String = canonicalString()

    companion object {
        const val TYPE = "AVRO"

        private fun parse(schemaString: String, resolvedReferences: Map<String, String>): Schema {
            val parser = Schema.Parser()
            resolvedReferences.values.forEach { parser.parse(it) }
            return parser.parse(schemaString)
        }
    }
}
