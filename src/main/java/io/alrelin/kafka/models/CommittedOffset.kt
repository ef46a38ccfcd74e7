package io.alrelin.kafka.models

/**
 * The offset a consumer group committed on one partition of a topic.
 */
data class CommittedOffset(val topic: String, val partition: Int, val offset: OffsetValue)
