package io.alrelin.models

import java.util.UUID
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to internalId; a configuration may hold no UUID yet.
 */
val internalIdProperty: KMutableProperty1<ClusterConfigurationJson, UUID?> =
    ClusterConfigurationJson::internalId
