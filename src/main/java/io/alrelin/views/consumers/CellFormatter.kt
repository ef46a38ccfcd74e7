/*
 * Renders a member table's selection cell as a centered checkbox bound to the row member's
 * selectedProperty. The checkbox shows only while the row is hovered or the member is selected.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import tornadofx.addClass
import tornadofx.checkbox
import tornadofx.hbox
import tornadofx.or
import tornadofx.paddingAll
import tornadofx.rowItem
import tornadofx.visibleWhen

object CellFormatter : (TableCell<MemberDescription, SimpleBooleanProperty>, SimpleBooleanProperty) -> Unit {

    override operator fun invoke(cell: TableCell<MemberDescription, SimpleBooleanProperty>, item: SimpleBooleanProperty) {
        // Zero padding lets the tiny checkbox fill the cell with no extra space around it.
        cell.paddingAll = 0
        cell.graphic = cell.hbox {
            alignment = Pos.CENTER
            checkbox(property = cell.rowItem.selectedProperty) {
                val rowHovered = cell.tableRow.hoverProperty()
                val selected = cell.rowItem.selectedProperty
                visibleWhen(rowHovered or selected)

                addClass(AlrelinStyles.tinyCheckbox)
            }
        }
    }
}
