package io.alrelin.schemas

import arrow.core.Either
import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

/**
 * Parses schema texts of one format, giving the parse error instead of throwing it.
 */
interface SafeSchemaProvider<T : ParsedSchema> {
    /**
     * Failures come back as the Left rather than thrown; references default to none.
     */
    fun parse(schema: String, references: List<SchemaReference> = emptyList()): Either<Throwable, T>
}
