package io.alrelin.kafka.config

/**
 * Settings of the Kafka Streams views: where a topology is shown (#{topology} stands for the
 * topology) and how often it is refreshed.
 */
data class KafkaStreamsConfig(
    val topologyViewerUrl: String = "https://topology-viewer.example/#{topology}",
    val refreshTopologyIntervalMs: Int = 5000
)
