/*
 * Decoded service-account response; its JSON fields use snake_case, such as client_secret.
 */
package io.alrelin.connectors

data class ServiceAccount(
    val clientId: String,
    val clientSecret: String,
    val name: String,
    val owner: String,
)
