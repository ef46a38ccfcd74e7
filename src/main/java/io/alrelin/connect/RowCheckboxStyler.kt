/*
 * Gives a row checkbox the small style and, when the cell has a table row, shows it only while
 * that row is hovered or its connector is selected.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.visibleWhen

internal class RowCheckboxStyler(
    private val cell: TableCell<ConnectorFX, String>
) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        with(checkbox) {
            // Without a table row there is no hover to bind to, so the checkbox's visibility is
            // left as it is.
            if (cell.tableRow != null) {
                visibleWhen(cell.tableRow.hoverProperty().or(cell.rowItem.isSelectedProperty))
            }
            addClass(AlrelinStyles.tinyCheckbox)
        }
    }
}
