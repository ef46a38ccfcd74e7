/*
 * Immutable value pairing a topic with a connector name; as a data class, equality compares both
 * fields.
 */
package io.alrelin.connect.service

import io.alrelin.kafka.models.KTopic

data class KafkaConnectFindSourceOffsetsRequest
constructor(
    val topic: KTopic,
    val connectorName: String,
)
