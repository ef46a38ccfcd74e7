/*
 * Reference to additionalProperties, letting callers read and write it reflectively.
 */
package io.alrelin.models

import kotlin.reflect.KMutableProperty1

val additionalPropertiesProperty: KMutableProperty1<ClusterConfigurationJson, String> =
    ClusterConfigurationJson::additionalProperties
