/*
 * Adds a bold "Tasks Running:" caption to a text flow, followed by a label showing the
 * running-task count, with any paused count appended.
 */
package io.alrelin.connect

import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.stringBinding
import tornadofx.style

internal class ConnectorTasksText(
    private val connectorView: ConnectorView,
) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) = with(textFlow) {
        label("Tasks Running: ").style {
            padding = box(5.px, 0.px)
            fontWeight = FontWeight.BOLD
        }
        // The binding recomputes only when tasksRunning changes, reading tasksPaused at that
        // moment; e.g. running 3 and paused 2 gives "3 (+ 2 paused)".
        label(connectorView.connectorFx.tasksRunning.stringBinding {
            when (it) {
                // An unknown running count leaves the label text null.
                null -> null
                else -> {
                    // Paused task count is appended only when there are any
                    val paused = connectorView.connectorFx.tasksPaused.value ?: 0
                    "$it${if (paused > 0) " (+ $paused paused)" else ""}"
                }
            }
        })
        Unit
    }
}
