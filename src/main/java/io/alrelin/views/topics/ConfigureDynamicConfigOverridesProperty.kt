/*
 * Named read-only reference to ConfigureDynamicConfig::hasDynamicSensitiveOverrides, reading that
 * object's Boolean flag.
 */
package io.alrelin.views.topics

import io.alrelin.brokers.ConfigureDynamicConfig
import kotlin.reflect.KProperty1

internal object ConfigureDynamicConfigOverridesProperty : KProperty1<ConfigureDynamicConfig, Boolean> by ConfigureDynamicConfig::hasDynamicSensitiveOverrides
