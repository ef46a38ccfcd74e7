/*
 * Immutable static bearer token serving as one auth option.
 */
package io.alrelin.connect.auth

data class KafkaConnectAuthBearerStatic(
    val token: String,
) : KafkaConnectAuth {

}
