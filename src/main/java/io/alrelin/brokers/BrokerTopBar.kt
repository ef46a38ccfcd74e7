/*
 * Builds the header bar for a broker's config entries. A "View Raw" button opens the loaded config
 * as editable name=value lines in a modal. Two toggle switches are bound to hideReadOnly and
 * showOverridesOnly, and a search field is tied to searchTerm and the given list.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.models.ConfigEntry
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.popups.PropertiesViewerFragment
import javafx.scene.layout.HBox
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.spacer
import tornadofx.visibleWhen
import tornadofx.controlsfx.toggleswitch

class BrokerTopBar(private val items: SortedFilteredList<ConfigEntry>, private val brokerView: BrokerView) : (HBox) -> Unit {
    override fun invoke(header: HBox) {
        header.button("View Raw") {
            addClass(AlrelinStyles.emphasizeButton)

            // The button is hidden while config is null, so the action below, which reads
            // configProperty.value, is never clicked without config.
            visibleWhen(brokerView.configProperty.isNotNull())
            action {
                brokerView.find<PropertiesViewerFragment>(mapOf(
                    PropertiesViewerFragment::props to brokerView.configProperty.value.joinToString(separator = "\n",
                        transform = {
                            "${it.name}=${it.value}"
                        }),
                    PropertiesViewerFragment::editable to true,
                    PropertiesViewerFragment::origin to Cluster.Broker
                ))
                    .openModal()
            }
        }
        header.spacer()
        header.toggleswitch("Hide read-only", hideReadOnly)
        // This narrow spacer, capped at 20, separates the two toggle switches.
        header.spacer() {
            maxWidth = 20.0
        }
        header.toggleswitch("Show Overrides Only", showOverridesOnly)
        header.searchfield(searchTerm, "Search a property...", items)
    }
}
