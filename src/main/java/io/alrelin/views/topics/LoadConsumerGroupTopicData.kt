package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.models.LoadTopicDataConfig
import io.alrelin.models.TopicDescription

private suspend fun TopicsView.loadConsumerGroupTopicData(topics: List<TopicDescription>) {
    val kafkaAdmin = kafkaAdminController.kafkaAdmin

    // Each column is read only when both its display setting and its feature are on; config needs
    // only the feature.
    kafkaAdmin.loadTopicData(topics.map { t ->
        LoadTopicDataConfig(
                topic = t,
                readConfig = featureController.isFeatureActive(TopicsConfigRead.getInstance()),
                readCount = alrelinConfig.showTopicCountColumn && featureController.isFeatureActive(TopicsCountRead.getInstance()),
                readSize = alrelinConfig.showTopicSizeColumn && featureController.isFeatureActive(TopicsSizeRead.getInstance(), t.name),
                readConsumers = alrelinConfig.showTopicConsumerGroupsColumn && featureController.isFeatureActive(TopicsConsumersRead.getInstance()))
    })
}
