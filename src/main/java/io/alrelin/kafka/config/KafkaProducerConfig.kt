package io.alrelin.kafka.config

/**
 * Settings of the KafkaProducers made for a cluster; uiMaxSize is how many produced records the UI
 * keeps.
 */
data class KafkaProducerConfig(
    val clientDnsLookup: String = "use_all_dns_ips",
    val requestTimeoutMs: Int = 5000,
    val maxRequestSize: Int = 10 * 1024 * 1024,
    val maxBlockMs: Int = 5000,
    val retries: Int = 3,
    val uiMaxSize: Int = 100
)
