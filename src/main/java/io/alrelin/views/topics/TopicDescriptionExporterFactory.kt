/*
 * Builds a topic description exporter whose column settings follow the configuration but drop any
 * column whose feature is inactive. Each of the four optional columns stays on only when both its
 * configuration flag and its feature check hold. The adjusted copy, the metrics-enabled flag, the
 * broker count and the custom column go to the exporter.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsActivityRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.exporter.ObjectExporter
import io.alrelin.exporter.TopicDescriptionExporter
import io.alrelin.models.TopicDescription
import io.alrelin.models.settings.AlrelinConfig

class TopicDescriptionExporterFactory(private val rawConf: AlrelinConfig, private val topicsView: TopicsView) : () -> ObjectExporter<TopicDescription> {
    override fun invoke(): ObjectExporter<TopicDescription> {

        // For example, showTopicSizeColumn true with TopicsSizeRead inactive yields false; a false
        // flag skips the feature check entirely.
        val showCount = rawConf.showTopicCountColumn && topicsView.featureController.isFeatureActive(TopicsCountRead.getInstance())
        val showSize = rawConf.showTopicSizeColumn && topicsView.featureController.isFeatureActive(TopicsSizeRead.getInstance())
        val showConsumers = rawConf.showTopicConsumerGroupsColumn && topicsView.featureController.isFeatureActive(TopicsConsumersRead.getInstance())
        val showLastWrite = rawConf.showTopicLastWriteColumn && topicsView.featureController.isFeatureActive(TopicsActivityRead.getInstance())

        // The custom column is passed only while its column is visible, and null otherwise.
        return TopicDescriptionExporter(
            rawConf.copy(
                 showTopicCountColumn = showCount,
                 showTopicSizeColumn = showSize,
                 showTopicConsumerGroupsColumn = showConsumers,
                 showTopicLastWriteColumn = showLastWrite
            ),
            topicsView.metricsController.enabled.value,
            topicsView.numBrokers.value,
            if(topicsView.customConfigColumnVisible.value) topicsView.customConfigColumn.value else null)
    }
}
