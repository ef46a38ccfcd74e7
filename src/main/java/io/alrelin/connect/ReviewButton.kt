/*
 * Sets up a button, shown while IsReviewStep holds for the wizard step and selected kind, that
 * opens a JSON viewer of the connector's name and cleaned config.
 */
package io.alrelin.connect

import javafx.scene.control.Button

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.om
import io.alrelin.renderWhen
import io.alrelin.views.popups.JsonViewerFragment

import tornadofx.action
import tornadofx.booleanBinding
import tornadofx.find

internal class ReviewButton(private val popup: CreateConnectorPopup): (Button) -> Unit {
    override fun invoke(button: Button) {
        // Because selectedKind is passed as a dependency, the binding re-evaluates when either the
        // step or the kind changes.
        button.renderWhen(popup.currentWizardStep.booleanBinding(popup.selectedKind, op = IsReviewStep))
        button.action {
            // A missing name becomes "", which is encoded below as an empty JSON string.
            val name = popup.connectorProperties["name"] ?: ""
            val json = om.writeValueAsString(popup.connectorPropertiesAfterClean())

            popup.find<JsonViewerFragment>(
                mapOf(
                    // the name is JSON-encoded so quotes or backslashes in it keep the document valid
                    JsonViewerFragment::json to """{"name": ${om.writeValueAsString(name)},"config": $json}""",
                    JsonViewerFragment::origin to Cluster.Connect.Connector.Create
                )
            ).openModal()
        }
    }
}
