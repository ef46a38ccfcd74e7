/*
 * Makes the consumer group id column left aligned and renders each cell in the view's scope
 * through LinkCellFormatter, so each group id appears as a link.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.models.TopicConsumerGroupLag
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class GroupIdColumnSetup(private val topicView: TopicView) :
    (TableColumn<TopicConsumerGroupLag, String>) -> Unit {
    override fun invoke(column: TableColumn<TopicConsumerGroupLag, String>) {
        with(column) {
            addClass(AlrelinStyles.leftAlignedColumn)
            this.cellFormat(topicView.scope, LinkCellFormatter(topicView))
        }
    }
}
