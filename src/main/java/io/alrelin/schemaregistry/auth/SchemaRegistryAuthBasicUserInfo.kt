/*
 * Turns a username and password into the Schema Registry client properties for basic auth that
 * takes its credentials from user info.
 */
package io.alrelin.schemaregistry.auth

/**
 * [SchemaRegistryAuth] for `basic` auth with `user info` credentials source.
 */
data class SchemaRegistryAuthBasicUserInfo(
    val username: String,
    val password: String,
) : SchemaRegistryAuth {
    /**
     * Both user-info keys get the same "username:password" value, so "u" and "p" become "u:p".
     */
    override val kafkaProperties: Map<String, String> = mapOf(
        "basic.auth.credentials.source" to "USER_INFO",
        "basic.auth.user.info" to "$username:$password",
        "schema.registry.basic.auth.user.info" to "$username:$password",
    )
}
