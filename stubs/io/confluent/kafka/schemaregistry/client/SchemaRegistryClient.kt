// Stands in for Confluent's schema-registry SchemaRegistryClient (io.confluent.kafka.schemaregistry.client), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client

import io.confluent.kafka.schemaregistry.ParsedSchema

/** What the program asks of a schema registry. */
interface SchemaRegistryClient {
    /** READWRITE, READONLY or IMPORT. */
    val mode: String

    val allSubjects: Collection<String>

    /** Registers [schema] under [subject] (a schema already there keeps its id) and gives its global id. */
    fun register(subject: String, schema: ParsedSchema): Int

    /** The global id of [schema] if [subject] holds it; fails if not. */
    fun getId(subject: String, schema: ParsedSchema): Int

    fun getSchemaById(id: Int): ParsedSchema

    fun getLatestSchemaMetadata(subject: String): SchemaMetadata

    fun getSchemaMetadata(subject: String, version: Int): SchemaMetadata

    /** The compatibility level set on [subject], or the global one for a null subject. */
    fun getCompatibility(subject: String?): String

    /** Sets the compatibility level of [subject], or the global one for a null subject. */
    fun updateCompatibility(subject: String?, compatibility: String): String

    /** Soft-deletes the subject; gives the versions it held. */
    fun deleteSubject(subject: String): List<Int>

    /** Soft-deletes one version ("latest" or a number). */
    fun deleteSchemaVersion(subject: String, version: String): Int
}
