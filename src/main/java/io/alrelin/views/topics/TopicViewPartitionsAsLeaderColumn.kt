/*
 * Formats a read-only column of integer lists so each cell shows its numbers as one
 * comma-separated line.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionsPerBroker
import javafx.scene.control.TableColumn

internal class TopicViewPartitionsAsLeaderColumn(private val topicView: TopicView) :
    (TableColumn<PartitionsPerBroker, List<Int>>) -> Unit {
    override fun invoke(readonlyColumn: TableColumn<PartitionsPerBroker, List<Int>>) {
        with(topicView) {
            // For example, [0, 3] shows as "0, 3"; an empty list joins to "" and shows "-".
            readonlyColumn.cellFormat { text = it.joinToString().ifEmpty { "-" } }
        }
    }
}
