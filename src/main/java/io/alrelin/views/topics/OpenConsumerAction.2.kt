package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.views.OpenConsumer
import javafx.scene.control.TableCell
import tornadofx.rowItem

/**
 * Opens a consumer for just this row's topic in the current window.
 */
internal class OpenConsumerAction(
    private val topicsView: TopicsView,
    private val cell: TableCell<TopicDescription, String>
) : () -> Unit {
    override fun invoke() {
        topicsView.fire(OpenConsumer(listOf(cell.rowItem.name), topicsView.currentWindow))
    }
}
