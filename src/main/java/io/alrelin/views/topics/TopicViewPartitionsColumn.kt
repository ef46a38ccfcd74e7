/*
 * Sets up a read-only column whose cells hold lists of integers, showing each list as joined text.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionsPerBroker
import javafx.scene.control.TableColumn

internal class TopicViewPartitionsColumn(private val topicView: TopicView) :
    (TableColumn<PartitionsPerBroker, List<Int>>) -> Unit {
    override fun invoke(readonlyColumn: TableColumn<PartitionsPerBroker, List<Int>>) {
        with(topicView) {
            // A list like [1, 2] becomes "1, 2"; an empty list becomes "-" instead of a blank
            // cell.
            readonlyColumn.cellFormat { text = it.joinToString().ifEmpty { "-" } }
        }
    }
}
