/*
 * Fills an actions-column cell with a gear button that has no text and sets it as the cell's
 * graphic. The button's click handler comes from ConsumersViewButtonBuilder, which needs this same
 * cell to find its row.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.models.ConsumerGroupDescription
import javafx.scene.control.TableCell
import tornadofx.button

internal class ConsumersViewGearCell(private val view: ConsumersView) : (TableCell<ConsumerGroupDescription, String>, String) -> Unit {
    override fun invoke(cellFormat: TableCell<ConsumerGroupDescription, String>, it: String) {
        cellFormat.graphic = cellFormat.button(text = "", graphic = FontAwesomeIconView(FontAwesomeIcon.GEAR), op = ConsumersViewButtonBuilder(cellFormat, view))
    }
}
