/*
 * Named read-only reference to ConfigureDynamicConfig::configEntry; reads return that object's
 * ConfigEntry, which may be null.
 */
package io.alrelin.views.topics

import io.alrelin.brokers.ConfigureDynamicConfig
import io.alrelin.models.ConfigEntry
import kotlin.reflect.KProperty1

internal object ConfigureDynamicConfigEntryProperty : KProperty1<ConfigureDynamicConfig, ConfigEntry?> by ConfigureDynamicConfig::configEntry
