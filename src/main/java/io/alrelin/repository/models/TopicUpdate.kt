package io.alrelin.repository.models

import io.alrelin.kafka.models.KTopic

/**
 * A realtime update about a topic or one of its partitions.
 */
sealed interface TopicUpdate

/**
 * The latest write seen on one partition.
 */
data class KTopicPartitionUpdate(val topic: KTopicPartition, val partitionLastWrite: PartitionLastWrite) : TopicUpdate

/**
 * The latest write seen on a topic, across its partitions.
 */
data class KTopicUpdate(val topic: KTopic, val topicLastWrite: TopicLastWrite) : TopicUpdate
