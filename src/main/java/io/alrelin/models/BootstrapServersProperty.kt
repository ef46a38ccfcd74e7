package io.alrelin.models

import kotlin.reflect.KMutableProperty1

/**
 * Property reference to bootstrapServers, read and written through reflection.
 */
val bootstrapServersProperty: KMutableProperty1<ClusterConfigurationJson, String> =
    ClusterConfigurationJson::bootstrapServers
