/*
 * Fills a TextFlow with a bold "Worker: " caption followed by the connector's worker id, and lets
 * the row grow vertically.
 */
package io.alrelin.connect

import io.alrelin.enableCopy
import javafx.scene.layout.Priority
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.vgrow
import tornadofx.style

internal class ConnectorWorkerRow(private val connectorView: ConnectorView) : (TextFlow) -> Unit {

    override fun invoke(it: TextFlow): Unit = with(it) {
        vgrow = Priority.ALWAYS

        label("Worker: ").style(op = TitleStyle)
        // The label is bound to workerIdProperty, so its text follows that property's changes.
        label(connectorView.connectorFx.workerIdProperty) { enableCopy() }
    }
}
