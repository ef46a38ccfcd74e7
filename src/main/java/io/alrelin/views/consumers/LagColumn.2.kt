package io.alrelin.views.consumers

import io.alrelin.cellFormatLoadingOrdered
import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.LagValue
import javafx.scene.control.TableColumn
import tornadofx.maxWidth
import tornadofx.minWidth

/**
 * Lag column limited to 100 to 140 pixels.
 */
object LagColumn : (TableColumn<ConsumerGroupDescription, NonNullWrapperOrdered<LagValue>>) -> Unit {

    override fun invoke(column: TableColumn<ConsumerGroupDescription, NonNullWrapperOrdered<LagValue>>) {
        column.apply {
            minWidth(100)
            maxWidth(140)
            // Ordered variant so loading and unknown values sort consistently alongside numbers.
            cellFormatLoadingOrdered(LagCellFormat)
        }
    }
}
