package io.alrelin.models

import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to platformVersion; null when no platform version is recorded.
 */
val platformVersionProperty: KMutableProperty1<ClusterConfigurationJson, ConfluentPlatformVersion?> =
    ClusterConfigurationJson::platformVersion
