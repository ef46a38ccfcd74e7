/*
 * Fills one list row with a className:version label. It adds a tracked Help link only when
 * connectorUrlFromClass returns a URL for the plugin class.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Links
import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.hyperlinkUrl
import javafx.scene.layout.HBox
import tornadofx.label

class ConnectorPluginHbox(
    private val plugin: ConnectorPlugin,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.label("${plugin.className}:${plugin.version}")
        connectorUrlFromClass(plugin.className)?.let { url ->
            hbox.hyperlinkUrl("Help", url, Links.Connector.Help)
        }
    }
}
