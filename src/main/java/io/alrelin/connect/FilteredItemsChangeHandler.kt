/*
 * When the filtered connector list changes, calls sync on the header checkbox with the current
 * filtered items and connectorSelected. The change object itself is never read.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.sync
import javafx.collections.ListChangeListener
import javafx.scene.control.CheckBox

internal class FilteredItemsChangeHandler(
    private val checkbox: CheckBox,
    private val view: ConnectorsView
) : (ListChangeListener.Change<out ConnectorFX>) -> Unit {
    override fun invoke(change: ListChangeListener.Change<out ConnectorFX>) {
        checkbox.sync(view.filteredConnectors.filteredItems, connectorSelected)
    }
}
