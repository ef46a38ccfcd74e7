/*
 * Recomputes an entry's visibility after a search-term change by delegating to
 * view.shouldBeVisible with the current filter values.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry

internal class ConfigSearchVisibility(private val view: BrokerView) : (String, ConfigEntry) -> Boolean {
    override fun invoke(term: String, entry: ConfigEntry): Boolean {
        return view.shouldBeVisible(searchTerm, hideReadOnly, showOverridesOnly, entry)
    }
}
