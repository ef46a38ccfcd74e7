package io.alrelin.ksqldb.configs

import java.util.UUID

/**
 * One ksqlDB server of a cluster. http2MultiplexingLimit is handed to the HTTP/2 client as is; -1
 * leaves the client's own default.
 */
data class KsqlDbServerConfig(
    val id: String,
    val name: String,
    val url: String,
    val auth: KsqlDbServerConfigAuth,
    val sslConfig: KsqlSSLConfig,
    val headers: Map<String, String>,
    val http2MultiplexingLimit: Int,
) {
    /**
     * False for an empty or whitespace-only url.
     */
    val configured = url.isNotBlank()

    companion object {
        // Only local() uses it. default() leaves the url empty, so that config is not configured.
        private const val DEFAULT_KSQLDB_URL = "http://localhost:8088"

        // Removing the dashes leaves 32 hex characters.
        fun randomId() = UUID.randomUUID().toString().replace("-", "")

        // Each call builds a fresh config, so every result gets a new random id.
        fun default() = KsqlDbServerConfig(
            randomId(), "My ksqlDB", "", KsqlDbServerConfigNoAuth, KsqlSSLConfig(), emptyMap(), -1
        )

        // Built from default(), so it gets its own random id, no auth, no SSL and no headers.
        fun local() = default().copy(name = "My Local ksqlDB", url = DEFAULT_KSQLDB_URL)
    }
}
