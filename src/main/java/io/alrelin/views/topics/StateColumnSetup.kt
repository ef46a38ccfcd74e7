/*
 * Makes the consumer group state column center aligned and formats each cell in the view's scope
 * through StateCellFormatter, which draws the state as a graphic instead of text.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.models.ConsumerGroupState
import io.alrelin.models.TopicConsumerGroupLag
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class StateColumnSetup(private val topicView: TopicView) :
    (TableColumn<TopicConsumerGroupLag, ConsumerGroupState>) -> Unit {
    override fun invoke(column: TableColumn<TopicConsumerGroupLag, ConsumerGroupState>) {
        with(column) {
            addClass(AlrelinStyles.centerAlignedColumn)
            this.cellFormat(topicView.scope, StateCellFormatter)
        }
    }
}
