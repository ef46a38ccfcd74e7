/*
 * Fires an OpenConsumer event from the topics view. The event carries either the names of all
 * selected topics or, when started from a table row, only that row's topic.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.views.OpenConsumer
import javafx.scene.control.TableCell
import tornadofx.rowItem

class OpenConsumerAction(val view: TopicsView) : () -> Unit {
    override fun invoke() {
        view.fire(OpenConsumer(view.selection.map { it.name }, view.currentWindow))
    }
}

internal class OpenRowConsumerAction(
    private val topicsView: TopicsView,
    private val cell: TableCell<TopicDescription, String>
) : () -> Unit {
    override fun invoke() {
        topicsView.fire(OpenConsumer(listOf(cell.rowItem.name), topicsView.currentWindow))
    }
}
