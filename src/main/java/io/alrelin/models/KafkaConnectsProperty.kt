package io.alrelin.models

import io.alrelin.connect.json.KafkaConnectConfigsJson
import kotlin.reflect.KMutableProperty1

/**
 * Property reference to kafkaConnects; empty when no Kafka Connect configs are set.
 */
val kafkaConnectsProperty: KMutableProperty1<ClusterConfigurationJson, KafkaConnectConfigsJson> =
    ClusterConfigurationJson::kafkaConnects
