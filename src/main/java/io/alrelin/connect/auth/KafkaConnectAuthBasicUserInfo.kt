/*
 * Immutable username and password pair serving as one auth option.
 */
package io.alrelin.connect.auth

data class KafkaConnectAuthBasicUserInfo(
    val username: String,
    val password: String,
) : KafkaConnectAuth {
}
