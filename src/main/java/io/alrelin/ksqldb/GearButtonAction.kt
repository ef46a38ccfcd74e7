/*
 * Click handler for a table cell's gear button that opens the view's details for that cell's row
 * item.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TableCell

import tornadofx.rowItem

class GearButtonAction(private val view: KsqlDbView,
                       private val cell: TableCell<KsqlDbStreamOrTableFX, Boolean>)
    : () -> Unit {

    override fun invoke() {
        // rowItem is read when the click happens, so the row currently shown in a reused cell is
        // the one opened.
        view.gotoDetails(cell.rowItem)
    }
}
