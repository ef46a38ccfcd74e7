package io.alrelin.ksqldb.model

/** A named column (or struct field) and its schema. */
data class Field(val name: String, val schema: FieldSchema)
