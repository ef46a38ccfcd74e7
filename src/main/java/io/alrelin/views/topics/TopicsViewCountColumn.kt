/*
 * Sets up the count column at 100 minimum and 120 preferred width, and renders every cell in the
 * view's scope with TopicsViewCountCellFormat.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.TopicDescription
import javafx.scene.control.TableColumn
import tornadofx.minWidth
import tornadofx.prefWidth

internal class TopicsViewCountColumn(private val topicsView: TopicsView) : (TableColumn<TopicDescription, NonNullWrapperOrdered<Long>>) -> Unit {
    override fun invoke(column: TableColumn<TopicDescription, NonNullWrapperOrdered<Long>>) {
        column.minWidth(100.0)
        column.prefWidth(120.0)
        column.cellFormat(topicsView.scope, TopicsViewCountCellFormat)
    }
}
