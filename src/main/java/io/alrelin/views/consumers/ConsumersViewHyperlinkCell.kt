/*
 * Cell formatter for the group name column that builds a new horizontal box with 5 spacing on each
 * update, filled by ConsumersViewHyperlinkBox.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import javafx.scene.control.TableCell
import tornadofx.hbox

class ConsumersViewHyperlinkCell(private val view : ConsumersView) : (TableCell<ConsumerGroupDescription, String>, String) -> Unit {

    override fun invoke(cell: TableCell<ConsumerGroupDescription, String>, value: String) {
        cell.graphic = cell.hbox(5.0, op = ConsumersViewHyperlinkBox(view, cell, value))
    }

}
