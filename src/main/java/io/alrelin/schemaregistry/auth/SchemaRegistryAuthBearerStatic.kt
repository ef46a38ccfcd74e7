package io.alrelin.schemaregistry.auth

/**
 * [SchemaRegistryAuth] for `bearer` auth with a static token.
 *
 * [token] the value of the bearer token.
 */
data class SchemaRegistryAuthBearerStatic(
    val token: String,
) : SchemaRegistryAuth {
    /**
     * Computed once at construction, so the map always matches the token the instance was created
     * with.
     */
    override val kafkaProperties: Map<String, String> = mapOf(
        Pair("bearer.auth.credentials.source", "STATIC_TOKEN"),
        Pair("bearer.auth.token", token),
    )
}
