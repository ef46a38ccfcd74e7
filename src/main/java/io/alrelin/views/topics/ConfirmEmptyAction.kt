/*
 * Click handler that asks through safeConfirm to confirm emptying the cell's partition; both the
 * title and the question name the topic and partition number, and EmptyAction is passed as the
 * action.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.safeConfirm
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.rowItem

class ConfirmEmptyAction(
    private val view: TopicView,
    private val cell: TableCell<TopicPartitionInfo, Number>,
    private val button: Button,
) : () -> Unit {
    override fun invoke() {
        view.safeConfirm(
            "Empty topic ${view.topic.name} / partition ${cell.rowItem.partition}",
            "Confirm emptying ${view.topic.name}-${cell.rowItem.partition}?",
            EmptyAction(button, view, cell)
        )
    }
}
