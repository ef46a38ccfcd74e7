/*
 * Turns a consumer group id cell into a link built by linkToConsumerGroups with the view's feature
 * controller, and makes the link's label text copyable through CopyableLabelEnabler.
 */
package io.alrelin.views.topics

import io.alrelin.feature.linkToConsumerGroups
import io.alrelin.models.TopicConsumerGroupLag
import javafx.scene.control.TableCell

class LinkCellFormatter(private val topicView: TopicView) :
    (TableCell<TopicConsumerGroupLag, String>, String) -> Unit {
    override fun invoke(
        cell: TableCell<TopicConsumerGroupLag, String>,
        value: String,
    ) {
        cell.graphic = linkToConsumerGroups(
            topicView.featureController,
            value,
            op = CopyableLabelEnabler,
        )
    }
}
