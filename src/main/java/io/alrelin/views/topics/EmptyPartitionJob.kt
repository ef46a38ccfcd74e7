/*
 * Empties the cell row's partition through the admin client, then reloads the view; if emptying
 * throws, no reload happens.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import javafx.scene.control.TableCell
import tornadofx.rowItem

class EmptyPartitionJob(private val view: TopicView, private val cell: TableCell<TopicPartitionInfo, Number>) {
    suspend fun run() {
        view.kafkaAdminController.kafkaAdmin.emptyPartitions(view.topic.name, listOf(cell.rowItem))
        view.load(true)
    }
}
