/*
 * Sets a 50-pixel minimum width on the last-write column and formats its cells with a
 * LastWriteCellFormatter tied to the same view.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.repository.models.TopicLastWrite
import javafx.scene.control.TableColumn
import tornadofx.minWidth

class LastWriteColumnConfigurer(private val view: TopicsView) : (TableColumn<TopicDescription, TopicLastWrite>) -> Unit
{
    override fun invoke(lastWriteColumn: TableColumn<TopicDescription, TopicLastWrite>) {
        lastWriteColumn.minWidth(50)
        with(view) { lastWriteColumn.cellFormat(LastWriteCellFormatter(view)) }
    }
}
