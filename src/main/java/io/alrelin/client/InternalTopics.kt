package io.alrelin.client

import org.apache.kafka.common.internals.Topic

/**
 * Names of the topics Kafka keeps for itself (consumer offsets and transaction state).
 */
val internalTopics: Set<String> = setOf(Topic.GROUP_METADATA_TOPIC_NAME, Topic.TRANSACTION_STATE_TOPIC_NAME)
