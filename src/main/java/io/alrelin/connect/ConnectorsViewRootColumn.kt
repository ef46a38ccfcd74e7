/*
 * Sets up the root column with left alignment, a preferred width of 150 and a minimum of 100. Each
 * cell is formatted by ConnectorsViewRootColumnCell, which receives the owning view.
 */
package io.alrelin.connect

import tornadofx.cellFormat
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

class ConnectorsViewRootColumn(private val connectorsView: ConnectorsView) : (TableColumn<ConnectorFX, String>) -> Unit {
    override fun invoke(column: TableColumn<ConnectorFX, String>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
        column.prefWidth(150)
        column.minWidth(100)
        column.cellFormat(formatter = ConnectorsViewRootColumnCell(connectorsView))
    }
}
