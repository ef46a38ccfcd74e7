/*
 * Sets the count cell's graphic to a VBox built by TopicsViewCountCell, so each format call
 * replaces the previous content with one matching the current count.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription
import javafx.scene.control.TableCell
import tornadofx.vbox

internal object TopicsViewCountCellFormat :
    (TableCell<TopicDescription, NonNullWrapperOrdered<Long>>, NonNullWrapperOrdered<Long>) -> Unit {
    override fun invoke(cell: TableCell<TopicDescription, NonNullWrapperOrdered<Long>>, count: NonNullWrapperOrdered<Long>) {
        cell.graphic = cell.vbox(op = TopicsViewCountCell(count, cell))
    }
}
