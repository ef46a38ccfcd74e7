package io.alrelin.models

import kotlin.reflect.KMutableProperty1

/**
 * Property reference to clusterName, read and written through reflection.
 */
val clusterNameProperty: KMutableProperty1<ClusterConfigurationJson, String> =
    ClusterConfigurationJson::clusterName
