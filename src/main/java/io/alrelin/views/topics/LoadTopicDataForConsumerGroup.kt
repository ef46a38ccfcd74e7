/*
 * Reloads a single topic's data through the Kafka admin, with the load flags set from feature
 * checks.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.models.LoadTopicDataConfig

internal class LoadTopicDataForConsumerGroup(private val topicView: TopicView) {

    suspend fun load() {
        // Builds one config for the view's topic. The consumer-groups flag also requires the
        // column to be enabled in the config. Only the size check is given the topic name.
        topicView.kafkaAdminController.kafkaAdmin.loadTopicData(listOf(
            LoadTopicDataConfig(
                topicView.topic,
                topicView.featureController.isFeatureActive(TopicsConfigRead.getInstance()),
                topicView.featureController.isFeatureActive(TopicsCountRead.getInstance()),
                topicView.alrelinConfig.showTopicConsumerGroupsColumn && topicView.featureController.isFeatureActive(
                    TopicsConsumersRead.getInstance()
                ),
                topicView.featureController.isFeatureActive(TopicsSizeRead.getInstance(), topicView.topic.name)
            )
        ))
    }
}
