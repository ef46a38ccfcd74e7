/*
 * Maps the chosen wizard connector kind to the matching plugin list held by the popup, read at
 * call time and returned as an observable list.
 */
package io.alrelin.connect

import io.alrelin.connect.models.ConnectorPlugin
import javafx.collections.ObservableList
import tornadofx.asObservable

/**
 * Supplies the connector plugins listed for the selected wizard connector kind.
 */
internal class ConnectorsListing(
    private val popup: CreateConnectorPopup,
) : (WizardConnectorKind?) -> ObservableList<ConnectorPlugin> {
    override fun invoke(kind: WizardConnectorKind?): ObservableList<ConnectorPlugin> =
        when (kind) {
            WizardConnectorKind.SOURCE -> popup.sourceConnectors.value.asObservable()
            WizardConnectorKind.SINK -> popup.sinkConnectors.value.asObservable()
            // No kind selected yields an empty list rather than null.
            null -> emptyList<ConnectorPlugin>().asObservable()
        }
}
