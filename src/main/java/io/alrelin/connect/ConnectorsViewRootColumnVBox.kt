/*
 * Centers the root cell's box vertically at the left and adds a single hyperlink showing the
 * value, set up by ConnectorsViewRootColumnHyperlink.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.VBox
import tornadofx.hyperlink

class ConnectorsViewRootColumnVBox(private val value: String, private val cellFormat: TableCell<ConnectorFX, String>, private val connectorsView: ConnectorsView) : (VBox) -> Unit {
    override fun invoke(v: VBox) {
        v.alignment = Pos.CENTER_LEFT
        v.hyperlink(value,  op = ConnectorsViewRootColumnHyperlink(cellFormat, connectorsView))
    }
}
