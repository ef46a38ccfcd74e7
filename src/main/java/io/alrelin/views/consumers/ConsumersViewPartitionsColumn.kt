/*
 * Sets up the partitions column at a fixed 160 pixels, twice the members column. Its cells are
 * drawn by cellFormatLoading through ConsumersViewPartitionsCell.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.models.ConsumerGroupDescription
import javafx.scene.control.TableColumn
import kotlin.Pair
import tornadofx.fixedWidth

internal object ConsumersViewPartitionsColumn : (TableColumn<ConsumerGroupDescription, NonNullWrapper<Pair<Int, Int>>>) -> Unit {
    override fun invoke(column: TableColumn<ConsumerGroupDescription, NonNullWrapper<Pair<Int, Int>>>) {
        column.fixedWidth(160)
        column.cellFormatLoading(ConsumersViewPartitionsCell)
    }
}
