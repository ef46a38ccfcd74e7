/*
 * Named read-only reference to ConfigureDynamicConfig::callback, reading the no-argument function
 * stored there.
 */
package io.alrelin.views.topics

import io.alrelin.brokers.ConfigureDynamicConfig
import kotlin.reflect.KProperty1

internal object ConfigureDynamicConfigCallbackProperty : KProperty1<ConfigureDynamicConfig, () -> Unit> by ConfigureDynamicConfig::callback
