/*
 * Reads the cell's row item each time it is invoked and returns an observable that is true while
 * that item's partitions property holds a value.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableCell
import tornadofx.rowItem

class PartitionsNotNullSupplier(private val cell: TableCell<TopicDescription, Boolean>): () -> ObservableValue<Boolean>
{
    override fun invoke(): ObservableValue<Boolean> {
        return cell.rowItem.partitionsProperty.isNotNull
    }
}
