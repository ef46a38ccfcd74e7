/*
 * Holds one registered schema version: its id, format, version number, optional schema text and
 * references, and allVersions.
 */
package io.alrelin.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

data class SchemaMetadata(
    val id: Int,
    val schemaType: SchemaFormat<*>,
    val version: Int,
    val schema: String?,
    val references: List<SchemaReference>?,
    val allVersions: Int,
)
