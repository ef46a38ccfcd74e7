package io.alrelin.views.topics

import io.alrelin.safeAlert

/**
 * Error handler for consumer group creation, showing the failure in an alert on the topic view.
 */
internal class ConsumerGroupErrorAlert(private val topicView: TopicView) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        topicView.safeAlert(
            header = "Error creating the consumer group",
            ex = error
        )
    }
}
