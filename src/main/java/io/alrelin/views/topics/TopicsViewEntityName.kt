/*
 * Maps a topic to its name as a reusable function object.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

internal object TopicsViewEntityName : (TopicDescription) -> String {
    override fun invoke(topicDescription: TopicDescription): String = topicDescription.name
}
