package io.alrelin.kafka.admin

/**
 * How to reach a cluster: its bootstrap servers and the extra client properties (Java properties
 * text) set in its configuration.
 */
data class KafkaConfiguration(val bootstrapServers: String, val additionalProperties: String)
