/*
 * Replaces each root cell's graphic with a vertical box, which ConnectorsViewRootColumnVBox fills
 * using the value, the cell and the view.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.scene.control.TableCell
import tornadofx.vbox

class ConnectorsViewRootColumnCell(private val connectorsView: ConnectorsView) : (TableCell<ConnectorFX, String>, String) -> Unit {
    override fun invoke(cell: TableCell<ConnectorFX, String>, value: String) {
        cell.graphic = cell.vbox(op = ConnectorsViewRootColumnVBox(value, cell, connectorsView))
    }
}
