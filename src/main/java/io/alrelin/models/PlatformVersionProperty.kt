package io.alrelin.models

import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to platformVersion; the newest one when none is recorded.
 */
val platformVersionProperty: KMutableProperty1<ClusterConfigurationJson, ConfluentPlatformVersion> =
    ClusterConfigurationJson::platformVersion
