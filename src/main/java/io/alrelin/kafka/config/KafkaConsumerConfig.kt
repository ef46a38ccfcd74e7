package io.alrelin.kafka.config

/**
 * Settings of the KafkaConsumers made for a cluster. pollMs is the time one poll waits for data;
 * uiMaxSize is how many records the UI keeps.
 */
data class KafkaConsumerConfig(
    val requestTimeoutMs: Int = 30000,
    val clientDnsLookup: String = "use_all_dns_ips",
    val isolationLevel: String = "read_committed",
    val maxPollRecords: Int = 1000,
    val fetchMaxBytes: Int = 10 * 1024 * 1024,
    val maxPartitionFetchBytes: Int = 1024 * 1024,
    val pollMs: Int = 500,
    val fetchMaxWaitMs: Int = 500,
    val uiMaxSize: Int = 500
)
