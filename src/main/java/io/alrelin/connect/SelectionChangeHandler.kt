package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.sync
import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox

/**
 * Re-syncs the "select all" checkbox of the connectors table when the selection changes, from the
 * filtered rows only.
 */
internal class SelectionChangeHandler(
    private val checkbox: CheckBox,
    private val view: ConnectorsView
) : (SetChangeListener.Change<out ConnectorFX>) -> Unit {
    override fun invoke(change: SetChangeListener.Change<out ConnectorFX>) {
        // The change's content is unused: the checkbox is recomputed from the visible rows each
        // time.
        checkbox.sync(view.filteredConnectors.filteredItems, connectorSelected)
    }
}
