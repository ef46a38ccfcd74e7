/*
 * Pairs an error key with its value string, using data-class equality.
 */
package io.alrelin.ksqldb

data class KsqlDbCollectionError(val key: String, val value: String)
