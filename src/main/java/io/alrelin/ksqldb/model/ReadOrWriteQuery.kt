package io.alrelin.ksqldb.model

/**
 * A persistent query reading from (or writing into) a stream or table, as listed by DESCRIBE
 * EXTENDED, with the state the server gives it (UNKNOWN when it gives none).
 */
data class ReadOrWriteQuery(val id: String, val state: KsqlDbQueryState = KsqlDbQueryState.UNKNOWN)
