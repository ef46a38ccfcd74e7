/*
 * Sets up a Node column so its cells are left aligned and show the broker host, with the
 * controller marker, through BrokerHostCellFormat.
 */
package io.alrelin.rollingrestart

import io.alrelin.models.Node
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class LeftAlignedNodeColumn(private val fragment: RollingRestartFragment) :
    (TableColumn<RestartingNode, Node>) -> Unit {
    override fun invoke(column: TableColumn<RestartingNode, Node>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
        with(fragment) { column.cellFormat(BrokerHostCellFormat) }
    }
}
