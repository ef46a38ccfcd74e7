/*
 * Reference to the Long lastUsed field, for reflective reads and writes.
 */
package io.alrelin.models

import kotlin.reflect.KMutableProperty1

val lastUsedProperty: KMutableProperty1<ClusterConfigurationJson, Long> =
    ClusterConfigurationJson::lastUsed
