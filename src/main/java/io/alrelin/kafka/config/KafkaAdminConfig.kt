package io.alrelin.kafka.config

/**
 * Settings of the AdminClients made for a cluster.
 */
data class KafkaAdminConfig(
    val requestTimeoutMs: Int = 30000,
    val clientDnsLookup: String = "use_all_dns_ips"
)
