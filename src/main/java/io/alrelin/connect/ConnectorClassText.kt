/*
 * Adds a bold "Class:" caption and a copyable label showing the connector's class to a text flow.
 */
package io.alrelin.connect

import io.alrelin.enableCopy
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.style

internal class ConnectorClassText(
    private val connectorView: ConnectorView,
) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) = with(textFlow) {
        label("Class: ").style {
            padding = box(5.px, 0.px)
            fontWeight = FontWeight.BOLD
        }
        label(connectorView.connectorFx.connectorClassProperty) {
            enableCopy()
        }
        // Returning Unit keeps the expression body matching the (TextFlow) -> Unit signature
        // instead of the label type.
        Unit
    }
}
