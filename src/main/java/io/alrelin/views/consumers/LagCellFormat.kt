/*
 * Lag cell formatter that adds one child vertical box, filled by LagValueBox, for each lag value.
 */
package io.alrelin.views.consumers

import io.alrelin.models.LagValue
import javafx.scene.layout.VBox
import tornadofx.vbox

object LagCellFormat : (VBox, LagValue) -> Unit {

    override fun invoke(cell: VBox, lag: LagValue) {
        cell.vbox(op = LagValueBox(lag))
    }
}
