/*
 * Uses a string cell's value as its text, showing an empty string as a question mark.
 */
package io.alrelin.rollingrestart

import javafx.scene.control.TableCell

object EmptyAsQuestionCellFormat : (TableCell<RestartingNode, String>, String) -> Unit {
    override fun invoke(cell: TableCell<RestartingNode, String>, value: String) {
        cell.text = if (value.isEmpty()) "?" else value
    }
}
