/*
 * Sets up a String column so its cells are centered and empty values are shown through
 * EmptyAsQuestionCellFormat.
 */
package io.alrelin.rollingrestart

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class CenterAlignedStringColumn(private val fragment: RollingRestartFragment) :
    (TableColumn<RestartingNode, String>) -> Unit {
    override fun invoke(column: TableColumn<RestartingNode, String>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        // The fragment serves only as the receiver scope for the cellFormat call.
        with(fragment) { column.cellFormat(EmptyAsQuestionCellFormat) }
    }
}
