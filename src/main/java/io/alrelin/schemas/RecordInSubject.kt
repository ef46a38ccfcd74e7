package io.alrelin.schemas

/**
 * A record (Avro record, Protobuf message, JSON-schema object) defined in a subject's schema:
 * [nested] when it is defined inside another record rather than being the schema's root.
 * [schema] is the text of the record's own definition.
 */
data class RecordInSubject(
    val namespace: String,
    val name: String,
    val nested: Boolean,
    val schema: String,
)
