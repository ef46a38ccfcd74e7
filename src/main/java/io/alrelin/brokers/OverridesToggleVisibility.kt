/*
 * Recomputes an entry's visibility after the overrides-only toggle changes by delegating to
 * view.shouldBeVisible with the current filters.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry

internal class OverridesToggleVisibility(private val view: BrokerView) : (Boolean, ConfigEntry) -> Boolean {
    override fun invoke(toggle: Boolean, entry: ConfigEntry): Boolean {
        return view.shouldBeVisible(searchTerm, hideReadOnly, showOverridesOnly, entry)
    }
}
