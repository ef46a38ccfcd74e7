package io.alrelin.ksqldb

import io.alrelin.sync
import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox

/**
 * Sync the selection state of a checkbox with a list of items
 * See [sync]
 */
internal class SetChangeSync(
    private val checkbox: CheckBox,
    private val view: KsqlDbView
) : (SetChangeListener.Change<out KsqlDbQueryFX>) -> Unit {
    /**
     * The change contents are ignored; the checkbox state is recomputed from the whole filtered
     * list whenever the selection set changes.
     */
    override operator fun invoke(change: SetChangeListener.Change<out KsqlDbQueryFX>) {
        checkbox.sync(
            view.filteredQueryQueries.filteredItems,
            KsqlDbQueryFX::isSelected
        )
    }
}
