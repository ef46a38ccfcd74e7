/*
 * Fills a button bar with two buttons that open read-only modal viewers for the current
 * connector's configuration, followed by a search field for its entries. Both actions read
 * view.connectorFx.configList when clicked, so they show whatever entries are loaded at that
 * moment. The raw view shows key=value lines, and the JSON view wraps the key-sorted config
 * together with the connector name.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.connect.fx.ConnectorConfigEntry
import io.alrelin.searchfield
import io.alrelin.views.popups.JsonViewerFragment
import io.alrelin.views.popups.PropertiesViewerFragment
import javafx.beans.property.SimpleStringProperty
import javafx.scene.layout.HBox
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.button
import tornadofx.find
import tornadofx.spacer
import io.alrelin.wr
import java.util.TreeMap

class ButtonBarConfigurer(
        private val searchTerm: SimpleStringProperty,
        private val items: SortedFilteredList<ConnectorConfigEntry>,
        private val view: ConnectorView) : ((HBox) -> Unit) {

    override fun invoke(hbox: HBox) {
        with(hbox) {
            button("View Raw") {
                action {
                    // Each entry becomes one key=value line, so entries a=1 and b=2 give two
                    // lines, a=1 then b=2.
                    val params = mapOf(PropertiesViewerFragment::props to view.connectorFx.configList.value
                            .joinToString(separator = "\n") { "${it.key}=${it.value}" }, PropertiesViewerFragment::editable to false, PropertiesViewerFragment::origin to Cluster.Connect.Connector)
                    view.find<PropertiesViewerFragment>(params).openModal()
                }
            }
            button("View JSON") {
                action {
                    val name = view.connectorFx.name
                    // Sorted by key so the JSON output is stable
                    val config = view.connectorFx.configList.value.associateTo(TreeMap()) { it.key to it.value }
                    // wr turns the sorted map into a JSON object string, which becomes the config
                    // field below.
                    val props = wr.writeValueAsString(config)
                    val json = """{ "name": "$name", "config": $props }"""
                    val params = mapOf(JsonViewerFragment::json to json, JsonViewerFragment::origin to Cluster.Connect.Connectors)
                    view.find<JsonViewerFragment>(params).openModal()
                }
            }
            // The spacer pushes the search field to the far end of the bar.
            spacer()
            searchfield(searchTerm, "Search a property...", items)
        }
    }
}
