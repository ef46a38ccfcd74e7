/*
 * Copies the query, stream and table counts from a KsqlDB stats pair into their properties. Only
 * the second element of the pair is read.
 */
package io.alrelin.controllers

import io.alrelin.ksqldb.KsqlDbStats
import javafx.beans.property.SimpleObjectProperty

internal suspend inline fun updateKsqlDbCounts(queries: SimpleObjectProperty<Int>,
                                              stats: Pair<Int, KsqlDbStats>,
                                              streams: SimpleObjectProperty<Int>,
                                              tables: SimpleObjectProperty<Int>) {
    // Each write replaces the previous value, so stale counts never remain.
    queries.value = stats.second.queries
    streams.value = stats.second.streams
    tables.value = stats.second.tables
}
