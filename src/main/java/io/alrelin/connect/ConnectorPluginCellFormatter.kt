package io.alrelin.connect

import io.alrelin.connect.models.ConnectorPlugin
import javafx.scene.control.ListCell
import tornadofx.hbox

/**
 * Renders a [ConnectorPlugin] list cell as a row with its class name, version and help link.
 */
object ConnectorPluginCellFormatter : (ListCell<ConnectorPlugin>, ConnectorPlugin) -> Unit {
    /**
     * Each plugin row is built with 10 px spacing between label and link.
     */
    override fun invoke(
        cell: ListCell<ConnectorPlugin>,
        plugin: ConnectorPlugin,
    ) {
        // The graphic is replaced on every format call, so a reused cell never keeps the previous
        // plugin's row.
        cell.graphic = cell.hbox(spacing = 10, op = ConnectorPluginHbox(plugin))
    }
}
