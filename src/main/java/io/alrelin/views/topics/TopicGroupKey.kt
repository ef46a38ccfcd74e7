/*
 * Uses a topic description's name as its grouping key.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

internal object TopicGroupKey : (TopicDescription) -> String {
    override fun invoke(it: TopicDescription) = it.name
}
