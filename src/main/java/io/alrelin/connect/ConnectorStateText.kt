/*
 * Adds a bold "State:" caption to a text flow, followed by a label built from the connector's
 * state property.
 */
package io.alrelin.connect

import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.style

internal class ConnectorStateText(
    private val connectorView: ConnectorView,
) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) = with(textFlow) {
        label("State: ").style {
            padding = box(5.px, 0.px)
            fontWeight = FontWeight.BOLD
        }
        labelWithConnectorState(connectorView.connectorFx.stateProperty)
        // Unit keeps the expression body's type matching the function-type interface.
        Unit
    }
}
