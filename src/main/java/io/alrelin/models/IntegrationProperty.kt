/*
 * Reference to the configuration's nullable integration field, for reflective reads and writes.
 */
package io.alrelin.models

import kotlin.reflect.KMutableProperty1

val integrationProperty: KMutableProperty1<ClusterConfigurationJson, ClusterIntegrationJson?> =
    ClusterConfigurationJson::integration
