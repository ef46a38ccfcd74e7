/*
 * Sets up the header select-all checkbox. It gets the small checkbox style, re-syncs on selection
 * changes and on filtered-list changes, and clicking it runs ToggleAllAction over the filtered
 * connectors.
 */
package io.alrelin.connect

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

internal class HeaderCheckboxConfigurer(private val hover: ReadOnlyBooleanProperty, private val view: ConnectorsView) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        with(checkbox) {
            addClass(AlrelinStyles.tinyCheckbox)
            // The checkbox is visible while the header is hovered or while anything is selected;
            // for example, a selection size of 2 keeps it shown.
            visibleWhen(hover.or(view.selection.sizeProperty gt 0))
            view.selection.onChange(SelectionChangeHandler(this, view))
            view.filteredConnectors.filteredItems.onChange(FilteredItemsChangeHandler(this, view))

            prefWidth = 15.0
            action(ToggleAllAction(view))
        }
    }
}
