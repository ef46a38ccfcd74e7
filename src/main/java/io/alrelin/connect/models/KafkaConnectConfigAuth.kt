/*
 * Holds optional credentials and key/trust store settings; the flags below are derived once, at
 * construction.
 */
package io.alrelin.connect.models

data class KafkaConnectConfigAuth(
    val username: String? = null,
    val password: String? = null,
    val token: String? = null,
    val unsecuredHttps: Boolean = false,
    val keyStoreFilePath: String? = null,
    val keyStoreFilePassword: String? = null,
    val trustStoreFilePath: String? = null,
    val trustStoreFilePassword: String? = null
) {
    /**
     * An empty username counts as absent, and the basic and token flags can both be true at once.
     */
    val hasBasicAuth: Boolean = !username.isNullOrEmpty()
    val hasTokenAuth: Boolean = !token.isNullOrEmpty()

    companion object {
        val default = KafkaConnectConfigAuth()
    }
}
