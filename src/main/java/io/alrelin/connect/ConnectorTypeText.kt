/*
 * Adds a bold "Type:" caption and a label bound to the connector's type property to a text flow.
 */
package io.alrelin.connect

import javafx.scene.layout.Priority
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.style
import tornadofx.vgrow

internal class ConnectorTypeText(
    private val connectorView: ConnectorView,
) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) = with(textFlow) {
        vgrow = Priority.ALWAYS
        // Passing false replaces any existing inline style.
        label("Type: ").style(false, BoldLabelStyle)
        label(connectorView.connectorFx.typeProperty)
        Unit
    }
}
