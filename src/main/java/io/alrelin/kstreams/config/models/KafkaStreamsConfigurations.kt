/*
 * Immutable list of stream configurations; add and remove return new instances.
 */
package io.alrelin.kstreams.config.models

data class KafkaStreamsConfigurations(val streams: List<KafkaStreamsConfiguration>) {
    fun add(config: KafkaStreamsConfiguration): KafkaStreamsConfigurations {
        return KafkaStreamsConfigurations(streams + config)
    }

    fun remove(config: KafkaStreamsConfiguration): KafkaStreamsConfigurations {
        // Drops only the first equal entry; an absent config yields an equal copy.
        return KafkaStreamsConfigurations(streams - config)
    }
}
