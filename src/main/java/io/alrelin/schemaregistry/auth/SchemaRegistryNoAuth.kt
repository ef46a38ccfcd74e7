package io.alrelin.schemaregistry.auth

/**
 * [SchemaRegistryAuth] for no auth. Empty `is-a` model.
 */
object SchemaRegistryNoAuth : SchemaRegistryAuth {
    /**
     * No auth adds no client properties, so callers can merge this map unconditionally.
     */
    override val kafkaProperties: Map<String, String> = emptyMap()
}
