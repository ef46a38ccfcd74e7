/*
 * On click, asks the history to replace its content with a TopicView fragment. The fragment's
 * topic parameter is the clicked row's item, and it is created in the topics view's scope.
 */
package io.alrelin.views.topics

import io.alrelin.app.Alrelin
import io.alrelin.models.TopicDescription
import javafx.scene.control.TableCell
import tornadofx.rowItem

internal class TopicRowOpenAction(
    private val cell: TableCell<TopicDescription, Boolean>,
    private val topicsView: TopicsView
) : () -> Unit {
    override fun invoke() {
        Alrelin.history.replaceWithFragment<TopicView>(
            mapOf(TopicView::topic to cell.rowItem),
            topicsView.scope
        )
    }
}
