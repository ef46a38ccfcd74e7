/*
 * Sets up the select-all checkbox. It shows while hovered or while anything is selected, re-syncs
 * against the filtered topics whenever selection or filtering changes, and toggles every filtered
 * topic when clicked.
 */
package io.alrelin.views.topics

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

internal class CheckboxSetup(
    private val hover: ReadOnlyBooleanProperty,
    private val topicsView: TopicsView
) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        checkbox.addClass(AlrelinStyles.tinyCheckbox)
        // The checkbox stays visible after the pointer leaves as long as at least one topic is
        // selected. For example, a selection size of 1 passes the gt(0) check.
        checkbox.visibleWhen(hover.or(topicsView.selection.sizeProperty.gt(0)))
        // Each source has its own listener, so either a selection edit or a refilter refreshes the
        // checkbox state.
        topicsView.selection.onChange(SelectionSyncOnSetChange(checkbox, topicsView))
        topicsView.allTopics.filteredItems.onChange(SelectionSyncOnListChange(checkbox, topicsView))
        checkbox.prefWidth = 15.0
        checkbox.action(ToggleAllTopics(topicsView))
    }
}
