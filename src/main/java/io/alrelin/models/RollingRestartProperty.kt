package io.alrelin.models

import io.alrelin.rollingrestart.RollingRestartConfig
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to rollingRestart; defaults when no rolling restart config exists.
 */
val rollingRestartProperty: KMutableProperty1<ClusterConfigurationJson, RollingRestartConfig> =
    ClusterConfigurationJson::rollingRestart
