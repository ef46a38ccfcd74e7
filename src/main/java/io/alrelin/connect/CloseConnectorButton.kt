/*
 * Configures a button shown only on the connector selector step; clicking it records a close
 * event, then closes the create-connector popup.
 */
package io.alrelin.connect

import javafx.scene.control.Button

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.renderWhen

import tornadofx.action
import tornadofx.booleanBinding

internal class CloseConnectorButton(private val popup: CreateConnectorPopup) : (Button) -> Unit {
    override fun invoke(button: Button) {
        // The binding is recomputed whenever the wizard step changes.
        button.renderWhen(popup.currentWizardStep.booleanBinding { it == WizardStep.CONNECTOR_SELECTOR })
        button.action {
            button.track(Cluster.Connect.Connector.Create.closed())
            popup.close()
        }
    }
}
