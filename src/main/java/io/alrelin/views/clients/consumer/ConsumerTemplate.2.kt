package io.alrelin.views.clients.consumer

/**
 * Version a migrated template carries, matching the "v" set by v0_to_v1.
 */
private const val LATEST_JSON_VERSION = 1
