/*
 * Base of the topology JSON wrappers; discriminant holds the type each subclass writes.
 */
package io.alrelin.kstreams.config.json

import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.tornadofx.JsonModelWithOriginal

sealed class KafkaStreamsTopologyConfigurationJson<T: KafkaStreamsTopologyConfiguration>(
    val discriminant: KafkaStreamsTopologyConfigurationJsonType
) : JsonModelWithOriginal<T>
