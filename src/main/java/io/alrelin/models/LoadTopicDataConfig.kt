/*
 * Flags that choose which extra data to load for one topic; only loadConfigs has a default, which
 * is true.
 */
package io.alrelin.models

data class LoadTopicDataConfig(
        val topic: TopicDescription,
        val loadConfigs: Boolean = true,
        val loadTopicCount: Boolean,
        val loadTopicConsumerGroups: Boolean,
        val loadTopicSize: Boolean
)
