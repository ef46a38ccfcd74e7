package io.alrelin.repository.models

import io.alrelin.kafka.models.KTopic

/**
 * One partition of one topic.
 */
data class KTopicPartition(val topic: KTopic, val partition: KPartition)
