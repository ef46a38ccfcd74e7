package io.alrelin.connectors

/**
 * One Openshift Streams Kafka instance from the instances list; fields are read in snake_case
 * through the shared mapper.
 */
data class KafkaInstance(
    val name: String,
    val status: String,
    val cloudProvider: String,
    val region: String,
    val owner: String,
    val bootstrapServerHost: String,
)

/**
 * The instances list response: only "items" is read.
 */
data class KafkaInstances(
    val items: List<KafkaInstance> = emptyList()
)
