/*
 * Body for creating a service account, sent as JSON by the shared mapper.
 */
package io.alrelin.connectors

data class ServiceAccountsRequest(
    val name: String,
    val description: String
)
