package io.alrelin.schemaregistry.auth

import io.alrelin.tornadofx.JsonModelWithOriginal

/**
 * JSON serializable model for [SchemaRegistryAuth].
 */
sealed interface SchemaRegistryAuthJson<T : SchemaRegistryAuth> : JsonModelWithOriginal<T> {
    /**
     * JSON serialized format with type identification.
     */
    val type: SchemaRegistryAuthJsonType
}
