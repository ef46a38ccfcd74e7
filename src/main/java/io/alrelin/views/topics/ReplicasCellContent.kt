/*
 * Formats cells of nullable replica lists, treating null as empty and passing the row item's
 * isrText to ReplicaNodesRow to build the graphic.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.TableCell
import tornadofx.hbox
import tornadofx.rowItem

object ReplicasCellContent : (TableCell<TopicPartitionInfo, List<Int>?>, List<Int>?) -> Unit {

    override fun invoke(cell: TableCell<TopicPartitionInfo, List<Int>?>, replicasOrNull: List<Int>?) {
        val replicas: List<Int> = replicasOrNull ?: emptyList()
        val isr = cell.rowItem.isrText
        cell.graphic = cell.hbox(null, null, ReplicaNodesRow(replicas, isr))
    }
}
