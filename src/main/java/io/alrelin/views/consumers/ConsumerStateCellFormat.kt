/*
 * Cell formatter for consumer group state columns, shared as a single stateless instance wherever
 * a cellFormat function is needed.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import javafx.scene.control.TableCell

object ConsumerStateCellFormat : (TableCell<ConsumerGroupDescription, NonNullWrapper<ConsumerGroupState>>, NonNullWrapper<ConsumerGroupState>) -> Unit {

    override fun invoke(cell: TableCell<ConsumerGroupDescription, NonNullWrapper<ConsumerGroupState>>, value: NonNullWrapper<ConsumerGroupState>) {
        // Unwraps the state and sets it as the graphic on each call, so a reused cell shows only
        // its current row's state.
        cell.graphic = cell.consumerGroupStateCell(value.value)
    }
}
