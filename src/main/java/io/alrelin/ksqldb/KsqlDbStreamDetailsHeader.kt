/*
 * Builds the details header into the given VBox, left-aligned: a label reading the collection's
 * type then name, a 15.0 fixed spacer, then a grid filled by KsqlDbStreamDetailsGrid.
 */
package io.alrelin.ksqldb

import io.alrelin.fixedSpacer
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.gridpane
import tornadofx.label

class KsqlDbStreamDetailsHeader(private val details: KsqlDbStreamDetails) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.alignment = Pos.CENTER_LEFT
        vbox.label("${details.fx.type} ${details.fx.name}", op = KsqlDbStreamDetailsLabelAction(details))

        vbox.fixedSpacer(15.0)
        vbox.gridpane(KsqlDbStreamDetailsGrid(details))
    }
}
