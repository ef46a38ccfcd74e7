package io.alrelin.ksqldb

/**
 * Totals over the reachable ksqlDB servers: persistent queries, streams and tables. count is the
 * number of collections (streams and tables), the figure the collections limit applies to.
 */
data class KsqlDbStats(val queries: Int, val streams: Int, val tables: Int) {
    val count: Int get() = streams + tables

    operator fun plus(other: KsqlDbStats) =
        KsqlDbStats(queries + other.queries, streams + other.streams, tables + other.tables)

    companion object {
        // The identity for plus, so folding the answers of no server gives zeros everywhere.
        val empty = KsqlDbStats(0, 0, 0)
    }
}
