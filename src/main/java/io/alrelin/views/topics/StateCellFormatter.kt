/*
 * Table cell formatter that sets a consumer group state cell's graphic to the node built by
 * consumerGroupStateCell, from the consumers views, for that state.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConsumerGroupState
import io.alrelin.models.TopicConsumerGroupLag
import io.alrelin.views.consumers.consumerGroupStateCell
import javafx.scene.control.TableCell

object StateCellFormatter : (TableCell<TopicConsumerGroupLag, ConsumerGroupState>, ConsumerGroupState) -> Unit {
    override fun invoke(
        cell: TableCell<TopicConsumerGroupLag, ConsumerGroupState>,
        state: ConsumerGroupState,
    ) {
        cell.graphic = cell.consumerGroupStateCell(state)
    }
}
