/*
 * Holds one statistic as a plain key and value pair.
 */
package io.alrelin.ksqldb

data class KsqlDbCollectionStats(
    val key: String,
    val value: String
)
