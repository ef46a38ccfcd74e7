/*
 * Maps a topic description to its name, for use as a selector function.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

internal object TopicNameSelector : (TopicDescription) -> String {
    override fun invoke(topic: TopicDescription): String {
        return topic.name
    }
}
