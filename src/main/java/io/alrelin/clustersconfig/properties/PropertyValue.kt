package io.alrelin.clustersconfig.properties

/**
 * One value of a [PropertiesMap]. Read it with ClusterConfigSerializationJapi.asString.
 */
data class PropertyValue<T>(internal val value: T)
