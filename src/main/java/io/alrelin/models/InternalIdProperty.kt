package io.alrelin.models

import java.util.UUID
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to internalId; a configuration without one gets a random UUID.
 */
val internalIdProperty: KMutableProperty1<ClusterConfigurationJson, UUID> =
    ClusterConfigurationJson::internalId
