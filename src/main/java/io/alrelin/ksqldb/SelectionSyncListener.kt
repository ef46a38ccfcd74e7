/*
 * Re-syncs the select-all checkbox with the filtered rows' selection state whenever the selection
 * set changes.
 */
package io.alrelin.ksqldb

import io.alrelin.sync
import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox

class SelectionSyncListener(private val checkbox: CheckBox, private val view: KsqlDbView) : (SetChangeListener.Change<out KsqlDbStreamOrTableFX>) -> Unit {
    override operator fun invoke(it: SetChangeListener.Change<out KsqlDbStreamOrTableFX>) {
        // The check runs over the filtered items rather than over the changed selection set
        // itself.
        checkbox.sync(view.filteredStreamOrTableQueries.filteredItems, KsqlDbStreamOrTableFX::isSelected)
    }
}
