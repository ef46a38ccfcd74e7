// Stands in for Confluent's schema-registry SchemaProvider (io.confluent.kafka.schemaregistry), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import java.util.Optional

/** Parses the schema texts of one format. */
interface SchemaProvider {
    fun schemaType(): String

    /**
     * Parses [schemaString]; [resolvedReferences] maps each reference's name to the text of the
     * schema it points to. Empty when the text does not parse.
     */
    fun parseSchema(
        schemaString: String,
        references: List<SchemaReference>,
        resolvedReferences: Map<String, String> = emptyMap(),
    ): Optional<ParsedSchema> =
        try {
            Optional.of(parseSchemaOrElseThrow(schemaString, references, resolvedReferences))
        } catch (e: Exception) {
            Optional.empty()
        }

    /** Like [parseSchema], but a text that does not parse throws its parse error. */
    fun parseSchemaOrElseThrow(
        schemaString: String,
        references: List<SchemaReference>,
        resolvedReferences: Map<String, String> = emptyMap(),
    ): ParsedSchema
}
