package io.alrelin.views.topics

import io.alrelin.format

/**
 * Text of the topic's message count: empty (null) while the count is loading, with an
 * "(approximation)" suffix when the topic is compacted.
 */
internal class CountLabelText(private val topicView: TopicView) : (Long?) -> String? {
    /**
     * isCompacted is read on every new count, so the suffix follows its current value.
     */
    override fun invoke(count: Long?): String? =
        if (count !== null) count.format() + if (topicView.topic.isCompacted.value) " (approximation)" else "" else null
}
