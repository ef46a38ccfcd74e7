/*
 * Configures a button shown only on the connector selector step that opens the JSON import dialog
 * modally; a parsed ConnectorJson is handed to the popup's importJson.
 */
package io.alrelin.connect

import javafx.scene.control.Button

import io.alrelin.renderWhen

import tornadofx.action
import tornadofx.booleanBinding
import tornadofx.find

internal class ConnectorSelectorButton(private val popup: CreateConnectorPopup) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.renderWhen(popup.currentWizardStep.booleanBinding { it == WizardStep.CONNECTOR_SELECTOR })
        button.action {
            // The map fills the dialog's callback property before the dialog opens.
            popup.find<ConnectorImportJson>(
                mapOf(
                    ConnectorImportJson::callback to { jsonParsed: ConnectorJson -> popup.importJson(jsonParsed) }
                )
            ).openModal()
        }
    }
}
