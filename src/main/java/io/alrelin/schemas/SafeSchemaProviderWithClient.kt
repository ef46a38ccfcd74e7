package io.alrelin.schemas

import arrow.core.Either
import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.SchemaProvider
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

/**
 * A [SafeSchemaProvider] that fetches the schemas a text refers to from the registry of [client]
 * before parsing it with [provider]. T is the schema class that [provider] makes.
 */
class SafeSchemaProviderWithClient<T : ParsedSchema>(
    private val provider: SchemaProvider,
    private val client: SchemaRegistryClient,
) : SafeSchemaProvider<T> {

    override fun parse(schema: String, references: List<SchemaReference>): Either<Throwable, T> =
        Either.catch {
            // Unchecked: a provider making another schema class isn't caught here, only where T is
            // used.
            @Suppress("UNCHECKED_CAST")
            provider.parseSchemaOrElseThrow(schema, references, resolve(references, LinkedHashMap())) as T
        }

    /** The texts of the references, those a reference uses coming before it. */
    private fun resolve(references: List<SchemaReference>, into: MutableMap<String, String>): Map<String, String> {
        references.forEach { ref ->
            if (ref.name !in into) {
                // A failing registry call throws inside Either.catch and so gives the Left.
                val meta = client.getSchemaMetadata(ref.subject, ref.version)
                // A reference's own references are inserted first, so the LinkedHashMap lists each
                // text after those it uses.
                resolve(meta.references, into)
                into[ref.name] = meta.schema
            }
        }
        return into
    }
}
