/*
 * Connects a row's checkbox to that row's selected state in both directions.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import tornadofx.rowItem

class RowSelectCheckBoxSetup(private val cell: TableCell<ResetCommittedOffset, Boolean>) : Function1<CheckBox, Unit> {
    override fun invoke(checkbox: CheckBox) {
        // Clicking the box writes the row's selectedProperty, and changes to that property redraw
        // the box.
        checkbox.selectedProperty().bindBidirectional(cell.rowItem.selectedProperty)
    }

}
