/*
 * Passes any Throwable to safeAlert on the caller view, titled as a topic-creation error.
 */
package io.alrelin.views.topics

import io.alrelin.safeAlert

internal class TopicCreationErrorAlert(private val caller: TopicsView) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        caller.safeAlert("Error creating the topic", e)
    }
}
