package io.alrelin.ksqldb.model

/**
 * A custom type registered with CREATE TYPE, as SHOW TYPES lists it: its name and the schema it
 * stands for.
 */
data class Type(
    val name: String?,
    val type: SqlType,
    val fields: List<Field>?,
    val memberSchema: FieldSchema?,
)

/** The answer to SHOW TYPES. */
data class TypesResponse(val types: List<Type>)
