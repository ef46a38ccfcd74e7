package io.alrelin.avro

/**
 * A field of a schema tree: its name, what it carries (e.g. its type as text, null when unknown)
 * and its own fields (those of a record, or of the items of an array or map).
 */
data class Field<T>(
    val name: String,
    val payload: T?,
    val subfields: List<Field<T>>,
)
