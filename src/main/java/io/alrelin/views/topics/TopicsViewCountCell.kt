/*
 * Fills a count cell's VBox with one of three centered views: a spinner while the count is
 * unknown, an approximate count for a compacted topic, or the exact formatted count.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.format
import io.alrelin.models.TopicDescription
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.VBox
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.rowItem
import tornadofx.textflow

internal class TopicsViewCountCell(
    private val count: NonNullWrapperOrdered<Long>,
    private val cell: TableCell<TopicDescription, NonNullWrapperOrdered<Long>>
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.alignment = Pos.CENTER

        when {
            // No count yet: still loading
            count.value == null -> {
                vbox.progressindicator(op = TopicsViewProgressStyle)
            }
            // The null case is handled first, so the value can be read here. A zero count on a
            // compacted topic falls through to the exact label.
            count.value.toLong() > 0 && cell.rowItem.isCompacted.value -> {
                vbox.textflow(op = TopicsViewEstimatedCount(count))
            }
            else -> {
                vbox.label(count.value.format())
            }
        }
    }
}
