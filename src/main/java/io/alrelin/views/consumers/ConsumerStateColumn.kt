/*
 * Sets up the consumer group state column with a fixed width of 110 and hands cell rendering to
 * the shared ConsumerStateCellFormat instance.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import javafx.scene.control.TableColumn
import tornadofx.fixedWidth

class ConsumerStateColumn(private val view : ConsumersView) : (TableColumn<ConsumerGroupDescription, NonNullWrapper<ConsumerGroupState>>) -> Unit {

    override fun invoke(column: TableColumn<ConsumerGroupDescription, NonNullWrapper<ConsumerGroupState>>) {
        column.apply {
            fixedWidth(110)
            // Calls cellFormat with the given view as an extra receiver in scope.
            with(view) { cellFormat(ConsumerStateCellFormat) }
        }
    }
}
