package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

private object ConsumerGroupsStateProperty {
    /**
     * Returns the non-null property for the topic's consumer group state, so callers never have to
     * handle a missing property.
     */
    operator fun get(topic: TopicDescription)= topic.consumerGroupsStateNonNullProperty
}
