/*
 * Sets up the select-all checkbox. It gets small styling and conditional visibility, and it is
 * re-synced whenever the selection or the filtered rows change. Clicking it toggles every filtered
 * row.
 */
package io.alrelin.ksqldb

import io.alrelin.onChange
import io.alrelin.sizeProperty
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.scene.control.CheckBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.gt
import tornadofx.onChange
import tornadofx.visibleWhen

class SelectAllCheckboxSetup(private val hover: ReadOnlyBooleanProperty, private val view: KsqlDbView) : (CheckBox) -> Unit {
    override operator fun invoke(checkbox: CheckBox) {
        checkbox.addClass(AlrelinStyles.tinyCheckbox)
        // Visible while hovered or while at least one collection is selected; a selection size of
        // 1 is greater than 0, so it stays shown.
        checkbox.visibleWhen(hover.or(view.selectionStreamOrTable.sizeProperty.gt(0)))
        view.selectionStreamOrTable.onChange(SelectionSyncListener(checkbox, view))
        // This second listener means that changing the filter also updates the checkbox, not only
        // selecting rows.
        view.filteredStreamOrTableQueries.filteredItems.onChange(FilteredItemsChangeListener(checkbox, view))
        checkbox.prefWidth = 15.0
        checkbox.action(ToggleAllCollectionsAction(view))
    }
}
