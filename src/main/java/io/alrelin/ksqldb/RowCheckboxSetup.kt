/*
 * Styles a row's selection checkbox and shows it only while the row is hovered or selected.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.visibleWhen

class RowCheckboxSetup(private val cell: TableCell<KsqlDbStreamOrTableFX, String>) : (CheckBox) -> Unit {
    override operator fun invoke(checkbox: CheckBox) {
        // The two conditions are or-ed, so a selected row keeps its checkbox visible after the
        // pointer leaves.
        checkbox.visibleWhen(cell.tableRow.hoverProperty().or(cell.rowItem.isSelectedProperty))
        checkbox.addClass(AlrelinStyles.tinyCheckbox)
    }
}
