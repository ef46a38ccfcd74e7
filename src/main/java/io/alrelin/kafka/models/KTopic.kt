package io.alrelin.kafka.models

/**
 * The name of a topic.
 */
data class KTopic(val value: String) {
    /**
     * Same as value, so a topic reads by name like KConsumerGroup.
     */
    val name: String get() = value
}
