/*
 * Configures a button that opens the JSON import dialog for an existing connector, passing the
 * import callback and the connector being updated.
 */
package io.alrelin.connect

import javafx.scene.control.Button

import tornadofx.action
import tornadofx.find

internal class ImportJsonButton(private val popup: CreateConnectorPopup, private val localMode: WizardMode): (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action {
            // The cast runs on each click, so any mode other than WizardMode.Update throws
            // ClassCastException at that point rather than when the button is built.
            popup.find<ConnectorImportJson>(
                mapOf(
                    ConnectorImportJson::callback to { jsonParsed: ConnectorJson -> popup.importJson(jsonParsed) },
                    ConnectorImportJson::existingConnector to (localMode as WizardMode.Update).existing
                )
            ).openModal()
        }
    }
}
