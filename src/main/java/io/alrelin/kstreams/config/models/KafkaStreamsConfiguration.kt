/*
 * Pairs an application id with the topology configuration it uses.
 */
package io.alrelin.kstreams.config.models

data class KafkaStreamsConfiguration(val applicationId: String, val topologyConfiguration: KafkaStreamsTopologyConfiguration)
