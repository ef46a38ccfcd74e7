package io.alrelin.schemaregistry.auth

/**
 * schema Registry authentication mode.
 */
sealed interface SchemaRegistryAuth {
    /**
     * Client properties that enable this authentication mode.
     */
    val kafkaProperties: Map<String, String>
}
