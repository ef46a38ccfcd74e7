/*
 * Builds the section that lists popup.connectorsListing, followed by a tracked link to an external
 * hub for plugins that are not in the list. The whole section is visible only after a wizard
 * connector type has been selected.
 */
package io.alrelin.connect

import io.alrelin.hyperlinkUrl
import io.alrelin.analytics.tracking.Links
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.listview
import tornadofx.vgrow
import tornadofx.visibleWhen

class ConnectorListingSection(
    private val popup: CreateConnectorPopup,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            vgrow = Priority.ALWAYS
            visibleWhen(popup.selectedWizardConnectorType.isNotNull)
            listview(popup.connectorsListing, ConnectorListViewBuilder(popup))
            hyperlinkUrl("It's not listed here", "https://www.confluent.io/hub/", Links.Connector.ConfluentHub)
        }
    }
}
