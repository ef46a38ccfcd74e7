package io.alrelin.views.topics

/**
 * Property reference to the topics handed to that fragment.
 */
private val createConsumerGroupTopicsRef = CreateConsumerGroupFragment::topics
