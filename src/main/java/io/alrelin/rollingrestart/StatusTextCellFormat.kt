/*
 * Maps each restart status to the text shown in its cell. The when has no else branch, so it must
 * cover every status case.
 */
package io.alrelin.rollingrestart

import javafx.scene.control.TableCell

object StatusTextCellFormat : (TableCell<RestartingNode, RestartStatus>, RestartStatus) -> Unit {
    override fun invoke(cell: TableCell<RestartingNode, RestartStatus>, status: RestartStatus) {
        cell.text = when (status) {
            Unknown -> "Unknown"
            Running -> "Running"
            Starting -> "Starting..."
            is Stable -> "Stable URP (${status.step} / ${status.max})"
            Stopping -> "Stopping..."
            Stopped -> "Stopped..."
            Restarted -> "Restarted"
            Failed -> "Failed! See logs"
        }
    }
}
