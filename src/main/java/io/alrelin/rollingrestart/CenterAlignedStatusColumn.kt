/*
 * Sets up a RestartStatus column so its cells are centered and each status is rendered as text by
 * StatusTextCellFormat.
 */
package io.alrelin.rollingrestart

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class CenterAlignedStatusColumn(private val fragment: RollingRestartFragment) :
    (TableColumn<RestartingNode, RestartStatus>) -> Unit {
    override fun invoke(column: TableColumn<RestartingNode, RestartStatus>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        // The fragment serves only as the receiver scope for the cellFormat call.
        with(fragment) { column.cellFormat(StatusTextCellFormat) }
    }
}
