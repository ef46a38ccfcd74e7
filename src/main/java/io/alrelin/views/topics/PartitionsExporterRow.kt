/*
 * Adds a spacer and then an export menu to the partitions header row, which pushes the menu to the
 * row's right end. The export is named after the topic plus "-partitions". Its exporter gets a
 * copy of the raw config whose size and last-write column flags are narrowed by feature checks.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.TopicsActivityRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.exporter.TopicPartitionInfoExporter
import io.alrelin.menuexporter
import javafx.scene.layout.HBox
import tornadofx.plusAssign
import tornadofx.spacer

internal class PartitionsExporterRow(private val topicView: TopicView) : (HBox) -> Unit {

    override fun invoke(partitionsHeader: HBox) {
        with(partitionsHeader) {
            spacer()
            val rawConf = topicView.alrelinConfig.raw()
            // The data passed here is the list partitionsProperty holds when the row is built, not
            // the property itself.
            this += topicView.menuexporter(
                "${topicView.topic.name}-partitions",
                topicView.topic.partitionsProperty.value,
                Cluster.Topic.Partitions
            ) {
                // Size and last-write columns are exported only when enabled and their feature is active
                val showTopicSizeColumn = rawConf.showTopicSizeColumn &&
                        topicView.featureController.isFeatureActive(TopicsSizeRead.getInstance(), topicView.topic.name)
                // Topic size is checked per topic name, while activity is checked without a topic.
                // A flag that is true in config but whose feature is inactive becomes false.
                val showTopicLastWriteColumn = rawConf.showTopicLastWriteColumn &&
                        topicView.featureController.isFeatureActive(TopicsActivityRead.getInstance())
                TopicPartitionInfoExporter(
                    rawConf.copy(
                        showTopicSizeColumn = showTopicSizeColumn,
                        showTopicLastWriteColumn = showTopicLastWriteColumn
                    )
                )
            }
        }
    }
}
