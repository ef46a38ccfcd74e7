/*
 * Re-syncs the select-all checkbox with the selection state of the currently filtered rows
 * whenever that filtered list changes.
 */
package io.alrelin.ksqldb

import io.alrelin.sync
import javafx.collections.ListChangeListener
import javafx.scene.control.CheckBox

class FilteredItemsChangeListener(private val checkbox: CheckBox, private val view: KsqlDbView) : (ListChangeListener.Change<out KsqlDbStreamOrTableFX>) -> Unit {
    override operator fun invoke(it: ListChangeListener.Change<out KsqlDbStreamOrTableFX>) {
        // The change object is ignored, so every change of any kind triggers a full re-sync over
        // all filtered items.
        checkbox.sync(view.filteredStreamOrTableQueries.filteredItems, KsqlDbStreamOrTableFX::isSelected)
    }
}
