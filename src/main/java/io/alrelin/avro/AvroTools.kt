package io.alrelin.avro

import io.alrelin.schemas.RecordInSubject
import io.alrelin.schemas.SafeSchemaProvider
import io.alrelin.schemas.SchemaRecordSummary
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import org.apache.avro.Schema
import java.util.IdentityHashMap

object AvroTools {

    /**
     * The records of an Avro schema text (its root record first, then the records its fields use),
     * each with its number of fields; null when the text does not parse. A schema whose root is
     * not a record gives one entry with an empty name. The types of [references] are fetched by [provider].
     */
    fun recordSummary(provider: SafeSchemaProvider<AvroSchema>, schema: String, references: List<SchemaReference> = emptyList()): List<SchemaRecordSummary>? =
        provider.parse(schema, references).fold({ null }) { parsed ->
            records(parsed.rawSchema(), IdentityHashMap())
                .map { SchemaRecordSummary(it.fullName, it.fields.size) }
                .ifEmpty { listOf(SchemaRecordSummary("", 0)) }
        }

    /**
     * Every record defined in an Avro schema text, each once: the root record is [nested] as
     * given, the records found inside it are nested. [visited] holds the records already walked
     * (by identity), so recursive records end. Empty when the text does not parse. With a
     * [provider], the types of [references] are fetched by it.
     */
    fun allRecords(
        schema: String, nested: Boolean, visited: IdentityHashMap<Schema, Boolean>,
        provider: SafeSchemaProvider<AvroSchema>? = null, references: List<SchemaReference> = emptyList(),
    ): List<RecordInSubject> {
        val parsed = try {
            // Without a provider, or when it cannot parse the text, the plain Avro parser is
            // tried. That parser does not resolve references, and its failure gives an empty list.
            provider?.parse(schema, references)?.orNull()?.rawSchema() ?: Schema.Parser().parse(schema)
        } catch (e: Exception) {
            return emptyList()
        }
        // Only index 0 can be the root, and only when the root itself is a record. With a union or
        // array root, every record is nested.
        return records(parsed, visited).mapIndexed { i, record ->
            RecordInSubject(
                namespace = record.namespace.orEmpty(),
                name = record.name,
                nested = if (i == 0 && parsed.type == Schema.Type.RECORD) nested else true,
                schema = record.toString(),
            )
        }
    }

    private fun records(schema: Schema, visited: IdentityHashMap<Schema, Boolean>): List<Schema> {
        // put returns the previous value, so non-null means this schema was already walked. This
        // ends recursive records and lists a record used by several fields once. [visited] can be
        // shared across calls, so records seen in earlier schemas are skipped too.
        if (visited.put(schema, true) != null) return emptyList()
        return when (schema.type) {
            // Depth-first: a record comes before the records its fields use, in field order.
            Schema.Type.RECORD -> listOf(schema) + schema.fields.flatMap { records(it.schema(), visited) }
            Schema.Type.ARRAY -> records(schema.elementType, visited)
            Schema.Type.MAP -> records(schema.valueType, visited)
            Schema.Type.UNION -> schema.types.flatMap { records(it, visited) }
            else -> emptyList()
        }
    }
}
