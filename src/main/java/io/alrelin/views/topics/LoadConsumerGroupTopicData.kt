/*
 * Builds one LoadTopicDataConfig per topic from feature checks and column settings, then hands the
 * whole list to the Kafka admin in a single loadTopicData call.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.models.LoadTopicDataConfig
import io.alrelin.models.TopicDescription

internal suspend fun TopicsView.loadConsumerGroupTopicData(topics: List<TopicDescription>) {
    val kafkaAdmin = kafkaAdminController.kafkaAdmin

    // Count, size and consumer-group loads also need their column shown. Only the size check takes
    // the topic name, so one topic may load its size while another does not.
    kafkaAdmin.loadTopicData(topics.map { t ->
        LoadTopicDataConfig(
                topic = t,
                loadConfigs = featureController.isFeatureActive(TopicsConfigRead.getInstance()),
                loadTopicCount = alrelinConfig.showTopicCountColumn && featureController.isFeatureActive(TopicsCountRead.getInstance()),
                loadTopicSize = alrelinConfig.showTopicSizeColumn && featureController.isFeatureActive(TopicsSizeRead.getInstance(), t.name),
                loadTopicConsumerGroups = alrelinConfig.showTopicConsumerGroupsColumn && featureController.isFeatureActive(TopicsConsumersRead.getInstance()))
    })
}
