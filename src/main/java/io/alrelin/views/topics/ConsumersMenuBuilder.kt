/*
 * Adds an export menu for the topic's consumer group lags to a toolbar box.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.menuexporter
import javafx.scene.layout.HBox
import tornadofx.plusAssign
import tornadofx.spacer

class ConsumersMenuBuilder(private val topicView: TopicView) : (HBox) -> Unit {
    override fun invoke(box: HBox) {
        with(box) {
            // The spacer grows to fill free width, which pushes the exporter to the right edge;
            // the export is named after the topic plus "-consumers".
            spacer()
            this += topicView.menuexporter(
                "${topicView.topic.name}-consumers",
                topicView.topic.topicConsumerGroupLags,
                Cluster.Topic.Consumers,
                TopicConsumersExporterFactory,
            )
        }
    }
}
