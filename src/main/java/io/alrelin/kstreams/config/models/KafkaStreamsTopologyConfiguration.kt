/*
 * Closed set of topology sources: a URL or an inline topology string.
 */
package io.alrelin.kstreams.config.models

sealed class KafkaStreamsTopologyConfiguration {
    data class Url(val url: String) : KafkaStreamsTopologyConfiguration()
    data class Static(val topology: String) : KafkaStreamsTopologyConfiguration()
}
