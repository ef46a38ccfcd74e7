/*
 * Styles a row checkbox in a String column and binds its visibility to row hover or to the row
 * item's selection.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.visibleWhen

internal class TableCheckboxSetup(
    private val cell: TableCell<TopicDescription, String>
) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        // A cell with no row yet skips the binding, so its checkbox keeps the default visible
        // state.
        if (cell.tableRow != null) {
            checkbox.visibleWhen(
                cell.tableRow.hoverProperty().or(cell.rowItem.isSelectedProperty)
            )
        }
        checkbox.addClass(AlrelinStyles.tinyCheckbox)
    }
}
