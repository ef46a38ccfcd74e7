/*
 * Lays out the connector selection step as a row of connector types above the plugin listing
 * section. The panel grows vertically and is rendered only while the current wizard step is
 * CONNECTOR_SELECTOR.
 */
package io.alrelin.connect

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.booleanBinding
import tornadofx.hbox
import tornadofx.vbox
import tornadofx.vgrow

class ConnectorSelectionPanel(
    private val popup: CreateConnectorPopup,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            renderWhen(popup.currentWizardStep.booleanBinding(op = IsConnectorSelectorStep))
            vgrow = Priority.ALWAYS
            hbox(spacing = 10, op = ConnectorTypesRow(popup))
            vbox(op = ConnectorListingSection(popup))
        }
    }
}
