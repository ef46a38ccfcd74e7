package io.alrelin.ksqldb

import io.confluent.ksql.api.client.Row

/**
 * What a running push or pull query sends: first the column names, then the rows; an error ends
 * the query.
 */
sealed class KsqlQueryRow {
    /** The column names of the rows that follow. */
    data class Headers(val headers: List<String>) : KsqlQueryRow()

    /** One row of data. */
    data class TypedData(val data: Row) : KsqlQueryRow()

    /** An error sent by the server while the query ran. */
    data class Error(val message: String) : KsqlQueryRow()
}
