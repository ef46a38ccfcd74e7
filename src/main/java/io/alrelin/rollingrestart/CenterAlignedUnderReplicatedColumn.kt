/*
 * Sets up a Number column of under-replicated counts so its cells are centered and formatted by
 * UnderReplicatedTextCellFormat.
 */
package io.alrelin.rollingrestart

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class CenterAlignedUnderReplicatedColumn(private val fragment: RollingRestartFragment) :
    (TableColumn<RestartingNode, Number>) -> Unit {
    override fun invoke(column: TableColumn<RestartingNode, Number>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        // The fragment serves only as the receiver scope for the cellFormat call.
        with(fragment) { column.cellFormat(UnderReplicatedTextCellFormat) }
    }
}
