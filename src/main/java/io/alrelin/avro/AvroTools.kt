package io.alrelin.avro

import io.alrelin.schemas.RecordInSubject
import io.alrelin.schemas.SafeSchemaProvider
import io.alrelin.schemas.SchemaRecordSummary
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import org.apache.avro.Schema
import java.util.IdentityHashMap

object AvroTools {

    /**
     * The records of an Avro schema text (its root record first, then the records its fields use),
     * each with its number of fields; null when the text does not parse. A schema whose root is
     * not a record gives one entry with an empty name.
     */
    fun recordSummary(provider: SafeSchemaProvider<AvroSchema>, schema: String): List<SchemaRecordSummary>? =
        provider.parse(schema).fold({ null }) { parsed ->
            records(parsed.rawSchema(), IdentityHashMap())
                .map { SchemaRecordSummary(it.fullName, it.fields.size) }
                .ifEmpty { listOf(SchemaRecordSummary("", 0)) }
        }

    /**
     * Every record defined in an Avro schema text, each once: the root record is [nested] as
     * given, the records found inside it are nested. [visited] holds the records already walked
     * (by identity), so recursive records end. Empty when the text does not parse.
     */
    fun allRecords(schema: String, nested: Boolean, visited: IdentityHashMap<Schema, Boolean>): List<RecordInSubject> {
        val parsed = try {
            Schema.Parser().parse(schema)
        } catch (e: Exception) {
            return emptyList()
        }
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
        if (visited.put(schema, true) != null) return emptyList()
        return when (schema.type) {
            Schema.Type.RECORD -> listOf(schema) + schema.fields.flatMap { records(it.schema(), visited) }
            Schema.Type.ARRAY -> records(schema.elementType, visited)
            Schema.Type.MAP -> records(schema.valueType, visited)
            Schema.Type.UNION -> schema.types.flatMap { records(it, visited) }
            else -> emptyList()
        }
    }
}
