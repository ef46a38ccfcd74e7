package io.alrelin.schemaregistry.auth

/**
 * Available auth types for [SchemaRegistryAuth].
 */
enum class SchemaRegistryAuthJsonType(val label: String) {
    NONE("none"),
    /**
     * Labels are the persisted type values; renaming one breaks reading previously saved JSON.
     */
    BASIC_USERINFO("basic:userinfo"),
    BEARER_STATIC("bearer:static"),
}
