package io.alrelin.schemas

/**
 * One record of a schema, as listed in the subjects table: its full name ([record], empty when the
 * schema's root is not a record) and how many fields it has.
 */
data class SchemaRecordSummary(
    val record: String,
    val fieldsCount: Int,
)
