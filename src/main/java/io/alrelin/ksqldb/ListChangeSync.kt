package io.alrelin.ksqldb

import io.alrelin.sync
import javafx.collections.ListChangeListener
import javafx.scene.control.CheckBox

/**
 * Sync the selection state of a checkbox with a list of items
 * See [sync]
 */
internal class ListChangeSync(
    private val checkbox: CheckBox,
    private val view: KsqlDbView
) : (ListChangeListener.Change<out KsqlDbQueryFX>) -> Unit {
    /**
     * The change contents are ignored; it recomputes from the current filtered items, so additions
     * or removals by filtering also update the header checkbox.
     */
    override operator fun invoke(change: ListChangeListener.Change<out KsqlDbQueryFX>) {
        checkbox.sync(
            view.filteredQueryQueries.filteredItems,
            KsqlDbQueryFX::isSelected
        )
    }
}
