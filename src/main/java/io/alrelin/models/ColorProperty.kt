package io.alrelin.models

import kotlin.reflect.KMutableProperty1

/**
 * Property reference to color; nullable, so a configuration may carry no color.
 */
val colorProperty: KMutableProperty1<ClusterConfigurationJson, ClusterColor?> = ClusterConfigurationJson::color
