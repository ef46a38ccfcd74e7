/*
 * Shows an under-replicated partition count as text. A negative value is shown as a question mark,
 * so 3 shows "3" and -1 shows "?".
 */
package io.alrelin.rollingrestart

import javafx.scene.control.TableCell

object UnderReplicatedTextCellFormat : (TableCell<RestartingNode, Number>, Number) -> Unit {
    override fun invoke(cell: TableCell<RestartingNode, Number>, value: Number) {
        cell.text = if (value.toInt() >= 0) value.toString() else "?"
    }
}
