package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.TableCell
import tornadofx.hbox
import tornadofx.rowItem

object ReplicasCellContent : (TableCell<TopicPartitionInfo, MutableList<Int>>, MutableList<Int>?) -> Unit {

    override fun invoke(cell: TableCell<TopicPartitionInfo, MutableList<Int>>, replicasOrNull: MutableList<Int>?) {
        // A null cell value is treated as an empty list, so the row is still built, with no
        // labels.
        val replicas: List<Int> = replicasOrNull ?: emptyList()
        val isr = cell.rowItem.isrText
        cell.graphic = cell.hbox(null, null, ReplicaNodesRow(replicas, isr))
    }
}
