/*
 * Describes the requested topic without offsets and opens the topic screen on the first result,
 * asking that screen to force a refresh.
 */
package io.alrelin.views

import io.alrelin.safeAlert
import io.alrelin.views.topics.TopicView

internal suspend fun MainView.loadTopicView(event: OpenTopicView) {
    val topicDetailed = kafkaAdminController.kafkaAdmin.describeTopicsWithoutOffsets(listOf(event.topic))
    // An empty result is reported as a missing or leaderless topic.
    if (topicDetailed.isNotEmpty()) {
        switchScreen<TopicView>(
            event = event,
            params = mapOf(
                TopicView::topic to topicDetailed.first(),
                TopicView::queryForceRefresh to true
            )
        )
    } else {
        safeAlert("The topic \"${event.topic}\" is not available (it does not exist or has currently no leader)")
    }
}
