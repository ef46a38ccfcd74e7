package io.alrelin.ksqldb.configs

/**
 * Key and trust stores for a ksqlDB server; a null path means no store of that kind.
 */
data class KsqlSSLConfig(
    val keyStoreFilePath: String? = null,
    val keyStoreFilePassword: String? = null,
    val trustStoreFilePath: String? = null,
    val trustStoreFilePassword: String? = null,
)
