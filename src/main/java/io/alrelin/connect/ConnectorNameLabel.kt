/*
 * Applied as a Label configuration function: it gives the label the card-header style and shows
 * the connector's name as copyable text.
 */
package io.alrelin.connect

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal class ConnectorNameLabel(private val connectorView: ConnectorView) : (Label) -> Unit {

    override fun invoke(it: Label): Unit = with(it) {
        addClass(AlrelinStyles.cardHeader)
        enableCopy(connectorView.connectorFx.name)
    }
}
