/*
 * Hands back the config entry held by the dynamic config dialog.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry

object ConfigEntryGetter {
    fun get(configureDynamicConfig: ConfigureDynamicConfig) : ConfigEntry {
        return configureDynamicConfig.configEntry
    }
}
