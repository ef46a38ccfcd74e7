/*
 * Immutable value pairing a topic with a SourceOffsetsOption; as a data class, equality compares
 * both fields.
 */
package io.alrelin.connect.service

import io.alrelin.kafka.models.KTopic

data class KafkaConnectResetSourceOffsetsRequest
constructor(
    val topic: KTopic,
    val sourceOffsetsOption: SourceOffsetsOption,
)
