package io.alrelin.views.clients

/**
 * A partition value of -1 means no fixed partition.
 */
const val ALL_PARTITIONS = -1
/**
 * An acks value of -1 means all replicas must acknowledge.
 */
const val ALL_ACKS = "-1"

private const val DEFAULT_ACKS = ALL_ACKS
private const val DEFAULT_COMPRESSION = "none"

val DEFAULT_HEADERS = listOf(KV("app.name", "Alrelin"))
private const val LATEST_JSON_VERSION: Int = 1
