package io.alrelin.avro

import com.google.protobuf.Descriptors
import io.alrelin.schemas.RecordInSubject
import io.alrelin.schemas.SafeSchemaProvider
import io.alrelin.schemas.SchemaRecordSummary
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema

/**
 * recordName returns the .proto text as given and never marks the message nested. A file with no
 * package gives an empty namespace.
 */
object ProtoTools {

    /**
     * The messages of a .proto text (each top-level message, followed by the messages nested in
     * it; map entries left out), each with its number of fields; null when the text does not parse.
     */
    fun recordSummary(provider: SafeSchemaProvider<ProtobufSchema>, schema: String): List<SchemaRecordSummary>? =
        provider.parse(schema).fold({ null }) { parsed ->
            parsed.rawSchema().messageTypes.flatMap { messages(it) }
                .map { SchemaRecordSummary(it.fullName, it.fields.size) }
        }

    /** The first message of a .proto text, under the file's package; null when there is none or the text does not parse. */
    fun recordName(provider: SafeSchemaProvider<ProtobufSchema>, schema: String): RecordInSubject? =
        provider.parse(schema).fold({ null }) { parsed ->
            parsed.rawSchema().messageTypes.firstOrNull()?.let { message ->
                RecordInSubject(
                    namespace = message.file.`package`,
                    name = message.name,
                    nested = false,
                    schema = schema,
                )
            }
        }

    /**
     * A map field is a generated nested message flagged map_entry. Such messages are neither
     * counted nor walked into.
     */
    private fun messages(message: Descriptors.Descriptor): List<Descriptors.Descriptor> =
        if (message.options.mapEntry) emptyList()
        else listOf(message) + message.nestedTypes.flatMap { messages(it) }
}
