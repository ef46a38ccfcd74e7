package io.alrelin.models

import kotlin.reflect.KMutableProperty1

/**
 * Property reference to clusterName; the value may be null on an unnamed configuration.
 */
val clusterNameProperty: KMutableProperty1<ClusterConfigurationJson, String?> =
    ClusterConfigurationJson::clusterName
