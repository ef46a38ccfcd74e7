package io.alrelin.ksqldb.model

/**
 * A persistent query reading from (or writing into) a stream or table, as listed by DESCRIBE
 * EXTENDED.
 */
data class ReadOrWriteQuery(val id: String)
