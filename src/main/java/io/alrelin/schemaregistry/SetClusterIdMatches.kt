/*
 * Stores the given flag as the value of clusterIdMatchesProperty.
 */
package io.alrelin.schemaregistry

internal suspend fun SchemaRegistryController.setClusterIdMatches(t: Boolean) {
    clusterIdMatchesProperty.value = t
}
