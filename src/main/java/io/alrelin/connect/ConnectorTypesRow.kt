/*
 * Centres a horizontally growing row and asks the popup to fill it with its connector type
 * buttons.
 */
package io.alrelin.connect

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow

class ConnectorTypesRow(val popup: CreateConnectorPopup) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.apply {
            alignment = Pos.CENTER
            hgrow = Priority.ALWAYS
            with(popup) { hbox.connectorTypesButtons() }
        }
    }
}
