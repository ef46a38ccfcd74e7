/*
 * Decides a config entry's visibility by passing it, with the current filter values, to
 * view.shouldBeVisible.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry

internal class ConfigItemVisibility(private val view: BrokerView) : (ConfigEntry) -> Boolean {
    override fun invoke(entry: ConfigEntry): Boolean {
        return view.shouldBeVisible(searchTerm, hideReadOnly, showOverridesOnly, entry)
    }
}
