/*
 * Reference to the Boolean isManaged field, for reflective reads and writes.
 */
package io.alrelin.models

import kotlin.reflect.KMutableProperty1

val isManagedProperty: KMutableProperty1<ClusterConfigurationJson, Boolean> =
    ClusterConfigurationJson::isManaged
