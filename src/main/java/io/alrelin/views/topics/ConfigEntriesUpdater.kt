/*
 * Replaces the sorted filtered list's backing items with each non-null list it receives and
 * ignores null.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import javafx.collections.ObservableList
import tornadofx.SortedFilteredList

class ConfigEntriesUpdater(private val items: SortedFilteredList<ConfigEntry>) : (ObservableList<ConfigEntry>?) -> Unit {
    override fun invoke(it: ObservableList<ConfigEntry>?) {
        it?.let {
            // setAll drops earlier entries so none remain.
            items.items.setAll(it)
        }
    }
}
