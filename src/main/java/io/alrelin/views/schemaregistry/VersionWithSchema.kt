/*
 * Immutable record of one registered schema version, with format checks derived from schemaType
 * and ordering by id.
 */
package io.alrelin.views.schemaregistry

import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

data class VersionWithSchema(
    val id: Int,
    val version: Int,
    val schema: String,
    val references: List<SchemaReference>?,
    val schemaType: String?,
    val deleted: Boolean
) : Comparable<VersionWithSchema> {
    /**
     * A null or blank type counts as Avro, and matching ignores case, so "PROTOBUF" makes
     * isProtobuf true.
     */
    val isAvro: Boolean get() = (schemaType.isNullOrBlank() || schemaType.equals("avro", ignoreCase = true))
    val isProtobuf: Boolean get() = (!schemaType.isNullOrBlank() && schemaType.equals("protobuf", ignoreCase = true))
    val isJSON: Boolean get() = (!schemaType.isNullOrBlank() && schemaType.equals("json", ignoreCase = true))

    /**
     * Orders by id only; version is ignored.
     */
    override fun compareTo(other: VersionWithSchema): Int =
        id.compareTo(other.id)
}
