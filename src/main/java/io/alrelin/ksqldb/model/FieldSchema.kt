package io.alrelin.ksqldb.model

/**
 * Schema of a column: fields is set for a STRUCT, memberSchema for the items of an ARRAY or the
 * values of a MAP.
 */
data class FieldSchema(
    val type: SqlType,
    val fields: List<Field>?,
    val memberSchema: FieldSchema?,
)

/**
 * SQL type name as ksqlDB writes it (STRING, INTEGER, BIGINT, DOUBLE, DECIMAL, BOOLEAN, ARRAY, MAP,
 * STRUCT, TIMESTAMP, ...).
 */
data class SqlType(val name: String)
