/*
 * A topic callback with an empty body, so calling it does nothing.
 */
package io.alrelin.views.topics

import io.alrelin.models.CreateTopic

private object NoOpTopicCallback : (CreateTopic) -> Unit {

    override operator fun invoke(topic: CreateTopic) { }
}
