/*
 * Sets up a 25-pixel fixed-width selection column, with a header HBox holding the select-all
 * checkbox and row checkbox cells built through CellFormatter.
 */
package io.alrelin.connect

import tornadofx.cellFormat
import io.alrelin.connect.fx.ConnectorFX
import javafx.scene.control.TableColumn
import tornadofx.fixedWidth
import tornadofx.hbox

internal class ConnectorsViewEmptyColumnOp(
    private val view: ConnectorsView
) : (TableColumn<ConnectorFX, String>) -> Unit {
    override fun invoke(column: TableColumn<ConnectorFX, String>) {
        with(column) {
            fixedWidth(25)
            graphic = hbox(op = HeaderCellConfigurer(view))

            cellFormat(formatter = CellFormatter)
        }
    }
}
