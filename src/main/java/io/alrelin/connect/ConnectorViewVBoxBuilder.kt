/*
 * Fills a VBox with the connector detail panel: a name heading, a styled separator, then one text
 * flow per fact, with the tasks-failed count last.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.addClass
import tornadofx.label
import tornadofx.spacer
import tornadofx.style
import tornadofx.textflow
import tornadofx.vgrow

internal class ConnectorViewVBoxBuilder(private val connectorView: ConnectorView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.alignment = Pos.CENTER_LEFT
        vbox.label("CONNECTOR ${connectorView.connectorFx.name}", op = ConnectorNameLabel(connectorView))
        // Passing false replaces any existing inline style instead of appending to it.
        vbox.spacer().style(false, ConnectorSeparatorStyle)

        with(vbox) {
            textflow(ConnectorClassText(connectorView))
            textflow(ConnectorTypeText(connectorView))
            textflow(ConnectorStateText(connectorView))
            textflow(ConnectorWorkerRow(connectorView))
            textflow(ConnectorTasksText(connectorView))
            textflow {
                label("Tasks Failed: ").style(false) {
                    fontWeight = FontWeight.BOLD
                }
                // The text is bound to the tasksFailed observable; a null count is treated as
                // zero, so it is not highlighted.
                label(connectorView.connectorFx.tasksFailed) op@{
                    // Highlight the count only when at least one task has failed
                    if ((connectorView.connectorFx.tasksFailed.value ?: 0) > 0) {
                        style(false) {
                            // Inside the style block, this is the style builder, so the label is
                            // named explicitly.
                            this@op.addClass(AlrelinStyles.redWarningTextFill)
                            fontWeight = FontWeight.BOLD
                        }
                    }
                }
            }
        }
        // Only TextFlow rows are pinned; the labels and the spacer keep their own grow settings.
        vbox.children.filterIsInstance<TextFlow>().forEach { it.vgrow = Priority.NEVER }
    }
}
