/*
 * Configures the root cell's hyperlink. Its text is made copyable, it is enabled by the condition
 * StateNotNullSupplier builds for the cell, and a click runs ConnectorOpenAction for that cell and
 * view.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.enableCopy
import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.enableWhen

class ConnectorsViewRootColumnHyperlink(private val cellFormat: TableCell<ConnectorFX, String>, private val connectorsView: ConnectorsView) : (Hyperlink) -> Unit {
    override fun invoke(h: Hyperlink) {
        h.enableCopy()
        h.enableWhen(StateNotNullSupplier(cellFormat))
        h.action(ConnectorOpenAction(cellFormat, connectorsView))
    }
}
