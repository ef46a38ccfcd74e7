/*
 * Sets up a centred status column, at least 150 wide, whose cells summarise a per-state task count
 * map through the loading-aware cell formatter. A missing map or state counts as zero. Paused
 * tasks only add a suffix, and failed counts get a warning icon and orange text.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.TaskState
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.scene.paint.Color

import tornadofx.InlineCss
import tornadofx.addClass
import tornadofx.label
import tornadofx.minWidth
import tornadofx.style
import tornadofx.vbox

internal object ConnectorStatusColumn : (TableColumn<ConnectorFX, NonNullWrapper<Map<TaskState, Int>>>) -> Unit by({ column ->
    column.minWidth(150)
    column.addClass(AlrelinStyles.centerAlignedColumn)
    column.cellFormatLoading { _, taskStates ->
        val failedTasks = taskStates?.get(TaskState.FAILED) ?: 0
        val runningTasks = taskStates?.get(TaskState.RUNNING) ?: 0
        val pausedTasks = taskStates?.get(TaskState.PAUSED) ?: 0
        val pausedLabel = if (pausedTasks > 0) " (+ $pausedTasks paused)" else ""
        // With RUNNING 3, FAILED 0 and PAUSED 1 the cell reads "3 (+ 1 paused)". With RUNNING 0
        // and FAILED 2 it reads "2 (+ 1 paused)" with a warning. With both non-zero, a vbox stacks
        // them.
        when {
            failedTasks == 0 -> label("$runningTasks$pausedLabel")
            runningTasks == 0 -> label("$failedTasks$pausedLabel", op = failedOnlyLabel())
            else -> vbox {
                label("$runningTasks$pausedLabel")
                label("$failedTasks") {
                    graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
                    style(op = warningLabelStyle())
                }
            }
        }
    }
})

/**
 * Builds the same icon and colour as the failed label in the stacked case.
 */
private fun failedOnlyLabel(): Label.() -> Unit = {
    graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
    style(op = warningLabelStyle())
}

private fun warningLabelStyle(): InlineCss.() -> Unit = {
    textFill = Color.ORANGE
}
