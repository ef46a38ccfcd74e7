package io.alrelin.schemaregistry

import io.alrelin.schemaregistry.auth.SchemaRegistryAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuth
import io.alrelin.toPropertiesMap

/**
 * Schema Registry configuration.
 *
 * @property url URL of the Schema Registry.
 * @property auth Authentication strategy to connect to the Schema Registry.
 * @property additionalProperties Additional properties to supply to the client.
 */
data class SchemaRegistryConfig(
    val url: String? = null,
    val auth: SchemaRegistryAuth = SchemaRegistryNoAuth,
    val additionalProperties: String? = null
    ) {
    /**
     * Blank or whitespace-only URLs count as not configured, so a URL of "   " still leaves the
     * registry unconfigured.
     */
    val configured = !url.isNullOrBlank()

    /** Schema Registry custom properties, if applicable. */
    val schemaRegistryCustomAttributes = additionalProperties?.toPropertiesMap().orEmpty()

    /** All Schema Registry connection attributes, including custom and authentication-related properties. */
    val schemaRegistryAllAttributes = auth.kafkaProperties + schemaRegistryCustomAttributes

    companion object {
        /** Default URL of the Schema Registry when used in a local development context. */
        const val DEFAULT_SCHEMA_REGISTRY_URL = "http://localhost:8081"

        /** Default local context when developing locally. */
        val local = SchemaRegistryConfig(
            url = DEFAULT_SCHEMA_REGISTRY_URL
        )

        /**
         * Has no URL, so its configured flag is false.
         */
        val empty = SchemaRegistryConfig()
    }
}
