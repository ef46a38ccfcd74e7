/*
 * Configures a nullable replica column with a width of 100, whose ReplicasCellContent cells mark
 * each node against the partition's in-sync list.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.TableColumn
import tornadofx.prefWidth

class ReplicasColumnWithIsr(private val topicView: TopicView) : (TableColumn<TopicPartitionInfo, List<Int>?>) -> Unit {
    override fun invoke(column: TableColumn<TopicPartitionInfo, List<Int>?>) {
        column.prefWidth(100.0)
        column.cellFormat(topicView.scope, ReplicasCellContent)
    }
}
