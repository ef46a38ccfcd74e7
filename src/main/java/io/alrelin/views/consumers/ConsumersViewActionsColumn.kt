/*
 * Sets up the actions column of the consumer groups table: it is pinned to 40 pixels wide, and
 * each cell gets a gear button built by ConsumersViewGearCell.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import javafx.scene.control.TableColumn
import tornadofx.fixedWidth

internal class ConsumersViewActionsColumn(private val view: ConsumersView) : (TableColumn<ConsumerGroupDescription, String>) -> Unit {
    override fun invoke(readonlyColumn: TableColumn<ConsumerGroupDescription, String>) {
        readonlyColumn.fixedWidth(40)
        // cellFormat is not imported here, so it is called inside with(view) to bring the view in
        // as the implicit receiver.
        with(view) { readonlyColumn.cellFormat(ConsumersViewGearCell(view)) }
    }
}
