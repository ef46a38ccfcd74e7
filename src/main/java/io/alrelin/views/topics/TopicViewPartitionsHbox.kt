/*
 * Adds an export menu for the topic's partitions-per-broker data to a horizontal box. The menu's
 * name is the topic name plus a suffix, and it is tagged with Cluster.Topic.Brokers.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.exporter.PartitionsPerBrokersExporter
import io.alrelin.menuexporter
import javafx.scene.layout.HBox
import tornadofx.plusAssign
import tornadofx.spacer

internal class TopicViewPartitionsHbox(private val topicView: TopicView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        // The spacer is added first, so it takes the free width and pushes the menu to the right
        // end.
        hbox.spacer()
        hbox += topicView.menuexporter(
            "${topicView.topic.name}-partitions-per-broker",
            topicView.partitionsPerBrokerProperty,
            Cluster.Topic.Brokers,
            ::PartitionsPerBrokersExporter
        )
    }
}
