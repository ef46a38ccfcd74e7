/*
 * Formats a replica cell as a box built by ReplicaCountLabels, which reads the topic's replica
 * limits through the view.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.TableCell
import tornadofx.hbox

class ReplicasCellFormat(private val topicView: TopicView) : (TableCell<TopicPartitionInfo, List<Int>>, List<Int>) -> Unit {

    override fun invoke(cell: TableCell<TopicPartitionInfo, List<Int>>, replicas: List<Int>) {
        cell.graphic = cell.hbox(null, null, ReplicaCountLabels(replicas, topicView))
    }
}
