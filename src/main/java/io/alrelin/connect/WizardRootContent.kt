package io.alrelin.connect

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Root wizard content composition:
 *   • create mode only → connector selection panel
 *   • always           → body with navigation + step content
 */
class WizardRootContent(
    private val localMode: WizardMode,
    private val popup: CreateConnectorPopup,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            vgrow = Priority.ALWAYS
            // Only create mode offers the connector selection panel; any other mode goes straight
            // to the body.
            when (localMode) {
                is WizardMode.Create -> {
                    vbox(spacing = 10, op = ConnectorSelectionPanel(popup))
                }
                else -> {}
            }
            // The body is added in every mode, and its own render condition decides when it shows.
            vbox(op = WizardBodyContent(popup, localMode))
        }
    }
}
