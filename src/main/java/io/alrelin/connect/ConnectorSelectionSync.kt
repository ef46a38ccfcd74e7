/*
 * Serves as a set-change listener that ignores what changed. On every change it calls sync on the
 * checkbox with the view's currently filtered connectors and the isSelected accessor.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.sync

import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox

internal class ConnectorSelectionSync(
        private val checkbox: CheckBox,
        private val connectorsView: ConnectorsView
) : (SetChangeListener.Change<out ConnectorFX>) -> Unit by({ _ ->
    checkbox.sync(connectorsView.filteredConnectors.filteredItems, ConnectorFX::isSelected)
})
