package io.alrelin.models

import kotlin.reflect.KMutableProperty1

/**
 * Property reference to color; NONE when a configuration carries no color.
 */
val colorProperty: KMutableProperty1<ClusterConfigurationJson, ClusterColor> = ClusterConfigurationJson::color
