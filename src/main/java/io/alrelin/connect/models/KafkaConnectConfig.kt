/*
 * Describes how to reach one Kafka Connect server: id, display name, URL, auth and extra headers,
 * with factories for blank and local setups.
 */
package io.alrelin.connect.models

import java.util.UUID

data class KafkaConnectConfig(
    val id: String,
    val name: String,
    val url: String?,
    val auth: KafkaConnectConfigAuth,
    val headers: Map<String, String>,
) {
    /**
     * False for null, empty or whitespace-only URLs, as default() produces.
     */
    val configured = !url.isNullOrBlank()

    companion object {
        // Yields a 32-character hex string with dashes removed.
        fun randomId() = UUID.randomUUID().toString().replace("-", "")

        // Keeps default()'s fresh id and name, replacing only the URL.
        fun fromUrl(url: String) = default().copy(url = url)

        fun local() = KafkaConnectConfig(randomId(), "My Local Connect", "http://localhost:8083", KafkaConnectConfigAuth.default, emptyMap())

        fun default() = KafkaConnectConfig(randomId(), "My Kafka Connect", null, KafkaConnectConfigAuth.default, emptyMap())
    }
}
