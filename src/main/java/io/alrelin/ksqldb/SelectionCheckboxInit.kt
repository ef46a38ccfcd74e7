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

internal class SelectionCheckboxInit(
    private val hover: ReadOnlyBooleanProperty,
    private val view: KsqlDbView
) : (CheckBox) -> Unit {
    override operator fun invoke(checkbox: CheckBox) {
        checkbox.run {
            addClass(AlrelinStyles.tinyCheckbox)

            // Stays visible while hovered or while at least one query is selected, so an active
            // selection is never hidden.
            visibleWhen(hover.or(view.selectionQuery.sizeProperty.gt(0)))

            /*
            This part is a little tricky to explain.
            The thing is... Only the visible rows are rendered.
            Thus, to ensure proper state of this checkbox, we listen for two cases:

            1. When a row in the table get selected, we ensure that this checkbox
            as selected only if all rows are checked.
            2. When a row in the table get unselected, we ensure that this checkbox
            is unselected (if it was previously)
             */
            view.selectionQuery.onChange(SetChangeSync(checkbox, view))
            // Both listeners are needed: selection changes cover row clicks, and list changes
            // cover filtering that alters which items count.
            view.filteredQueryQueries.filteredItems.onChange(ListChangeSync(checkbox, view))

            prefWidth = 15.0

            // When the checkbox is clicked, toggle the selection of each rows of the table
            action(ToggleAllAction(view))
        }
    }
}
