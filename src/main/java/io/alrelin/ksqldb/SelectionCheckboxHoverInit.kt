/*
 * Gives a row checkbox the tiny style and shows it only while its table row is hovered or its item
 * is selected, so unchecked boxes stay hidden otherwise.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.visibleWhen

internal class SelectionCheckboxHoverInit(
    private val cell: TableCell<KsqlDbQueryFX, String>
) : (CheckBox) -> Unit {
    override operator fun invoke(checkbox: CheckBox) {
        checkbox.run {
            visibleWhen(cell.tableRow.hoverProperty().or(cell.rowItem.isSelectedProperty))
            addClass(AlrelinStyles.tinyCheckbox)
        }
    }
}
