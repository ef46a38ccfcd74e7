/*
 * Lists the two ksqlDB collection kinds with their display titles.
 */
package io.alrelin.ksqldb

@Suppress("unused")
enum class KsqlDbCollectionType(val title: String) {
    STREAM("Stream"), TABLE("Table")
}
