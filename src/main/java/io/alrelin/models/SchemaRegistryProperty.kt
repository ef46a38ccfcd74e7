package io.alrelin.models

import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to schemaRegistry; defaults when no schema registry is configured.
 */
val schemaRegistryProperty: KMutableProperty1<ClusterConfigurationJson, SchemaRegistryConfigJson> =
    ClusterConfigurationJson::schemaRegistry
