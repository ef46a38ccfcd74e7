/*
 * Query output kind, set by KsqlDbQueryFX from its query text.
 */
package io.alrelin.ksqldb

enum class KsqlDbQueryType {
    TO_STREAM,
    TO_TABLE,
}
