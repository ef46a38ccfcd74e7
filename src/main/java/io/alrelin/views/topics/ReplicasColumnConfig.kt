/*
 * Configures a replica column with a width of 100, formatting each cell in the view's scope
 * through ReplicasCellFormat, which adds count warnings.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.TableColumn
import tornadofx.prefWidth

class ReplicasColumnConfig(private val topicView: TopicView) : (TableColumn<TopicPartitionInfo, List<Int>>) -> Unit {
    override fun invoke(column: TableColumn<TopicPartitionInfo, List<Int>>) {
        column.prefWidth(100.0)
        column.cellFormat(topicView.scope, ReplicasCellFormat(topicView))
    }
}
