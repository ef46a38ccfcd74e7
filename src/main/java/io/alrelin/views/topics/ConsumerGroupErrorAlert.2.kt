package io.alrelin.views.topics

import io.alrelin.safeAlert

/**
 * Shows a consumer group creation failure as an alert on the caller.
 */
private class ConsumerGroupErrorAlert(private val caller: TopicsView) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        caller.safeAlert("Error creating the consumer group", e)
    }
}
