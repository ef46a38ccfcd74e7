/*
 * Sets up the last-write column with a width of 100 and LastWriteCellFormat cells in the view's
 * scope. Because visibility is bound rather than set, the column follows the topics-activity-read
 * feature state.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.common.scala.features.TopicsActivityRead
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.repository.models.PartitionLastWrite
import javafx.scene.control.TableColumn
import tornadofx.prefWidth

class LastWriteColumnConfig(private val topicView: TopicView) : (TableColumn<TopicPartitionInfo, PartitionLastWrite>) -> Unit {
    override fun invoke(column: TableColumn<TopicPartitionInfo, PartitionLastWrite>) {
        column.visibleProperty().bind(topicView.featureController.featureActive(TopicsActivityRead.getInstance()))
        column.prefWidth(100.0)
        column.cellFormat(topicView.scope, LastWriteCellFormat(topicView))
    }
}
