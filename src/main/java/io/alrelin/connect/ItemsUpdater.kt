/*
 * Replaces the filtered list's backing items with each new list it receives; a null list leaves
 * the current items untouched.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorConfigEntry
import javafx.collections.ObservableList
import tornadofx.SortedFilteredList

class ItemsUpdater(private val items: SortedFilteredList<ConnectorConfigEntry>) :
        ((ObservableList<ConnectorConfigEntry>?) -> Unit) {

    override fun invoke(new: ObservableList<ConnectorConfigEntry>?) {
        new?.let { items.items.setAll(it) }
    }
}
