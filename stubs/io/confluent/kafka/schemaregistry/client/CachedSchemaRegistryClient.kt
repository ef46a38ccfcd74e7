// Stands in for Confluent's schema-registry CachedSchemaRegistryClient (io.confluent.kafka.schemaregistry.client), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.client

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.SchemaProvider
import io.confluent.kafka.schemaregistry.avro.AvroSchemaProvider
import io.confluent.kafka.schemaregistry.client.rest.RestService
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import java.util.concurrent.ConcurrentHashMap

/**
 * A [SchemaRegistryClient] over a [RestService] that keeps what never changes for a registry:
 * schemas by id and the ids of schemas already registered or looked up in a subject, up to
 * [identityMapCapacity] entries each. Avro schemas are always known; [providers] add JSON schema
 * or Protobuf.
 */
class CachedSchemaRegistryClient(
    private val restService: RestService,
    private val identityMapCapacity: Int,
    providers: List<SchemaProvider>,
    configs: Map<String, *>?,
) : SchemaRegistryClient {

    constructor(restService: RestService, identityMapCapacity: Int, configs: Map<String, *>?) :
        this(restService, identityMapCapacity, emptyList(), configs)

    constructor(baseUrl: String?, identityMapCapacity: Int, configs: Map<String, *>?) :
        this(RestService(baseUrl.orEmpty()).apply { configs?.let { configure(it) } }, identityMapCapacity, emptyList(), configs)

    constructor(baseUrls: List<String?>, identityMapCapacity: Int, providers: List<SchemaProvider>, configs: Map<String, *>?) :
        this(RestService(baseUrls.filterNotNull().joinToString(",")).apply { configs?.let { configure(it) } }, identityMapCapacity, providers, configs)

    /**
     * Avro is always available here, and a provider passed in whose type is AVRO replaces the
     * built-in one because associateBy keeps the last entry for each type. The public
     * CachedSchemaRegistryClient works differently: when it is given a non-empty providers list,
     * it uses only those providers, so Avro is not known unless that list includes it.
     */
    private val providers: Map<String, SchemaProvider> =
        (listOf<SchemaProvider>(AvroSchemaProvider()) + providers).associateBy { it.schemaType() }

    private val schemasById = ConcurrentHashMap<Int, ParsedSchema>()
    private val idsBySubject = ConcurrentHashMap<String, MutableMap<ParsedSchema, Int>>()

    override val mode: String
        get() = restService.mode.mode

    override val allSubjects: Collection<String>
        get() = restService.getAllSubjects(false)

    override fun register(subject: String, schema: ParsedSchema): Int =
        idsFor(subject)[schema] ?: restService.registerSchema(schema.canonicalString(), schema.schemaType(), schema.references(), subject)
            .also { remember(subject, schema, it) }

    override fun getId(subject: String, schema: ParsedSchema): Int =
        idsFor(subject)[schema] ?: restService.lookUpSubjectVersion(schema.canonicalString(), schema.schemaType(), schema.references(), subject, false).id
            .also { remember(subject, schema, it) }

    override fun getSchemaById(id: Int): ParsedSchema =
        schemasById[id] ?: restService.getId(id).let { s -> parse(s.schemaType, s.schema, s.references) }
            .also { if (schemasById.size < identityMapCapacity) schemasById[id] = it }

    override fun getLatestSchemaMetadata(subject: String): SchemaMetadata =
        restService.getLatestVersion(subject).let { SchemaMetadata(it.id, it.version, it.schemaType, it.references, it.schema) }

    override fun getSchemaMetadata(subject: String, version: Int): SchemaMetadata =
        restService.getVersion(subject, version, false).let { SchemaMetadata(it.id, it.version, it.schemaType, it.references, it.schema) }

    override fun getCompatibility(subject: String?): String = restService.getCompatibility(subject)

    override fun updateCompatibility(subject: String?, compatibility: String): String =
        restService.updateCompatibility(compatibility, subject)

    override fun deleteSubject(subject: String): List<Int> =
        restService.deleteSubject(RestService.DEFAULT_REQUEST_PROPERTIES, subject, false).also { idsBySubject.remove(subject) }

    override fun deleteSchemaVersion(subject: String, version: String): Int =
        restService.deleteSchemaVersion(RestService.DEFAULT_REQUEST_PROPERTIES, subject, version, false).also { idsBySubject.remove(subject) }

    /** Parses a schema of the registry, fetching the texts its references point to. */
    private fun parse(schemaType: String, schema: String, references: List<SchemaReference>): ParsedSchema {
        val provider = providers[schemaType] ?: throw IllegalArgumentException("No provider for schemas of type $schemaType")
        return provider.parseSchemaOrElseThrow(schema, references, resolveReferences(references))
    }

    private fun resolveReferences(references: List<SchemaReference>, into: MutableMap<String, String> = LinkedHashMap()): Map<String, String> {
        references.forEach { ref ->
            if (ref.name !in into) {
                val meta = getSchemaMetadata(ref.subject, ref.version)
                // The references of a reference come first, so each text is parsed after what it uses.
                resolveReferences(meta.references, into)
                into[ref.name] = meta.schema
            }
        }
        return into
    }

    private fun idsFor(subject: String): MutableMap<ParsedSchema, Int> = idsBySubject.computeIfAbsent(subject) { ConcurrentHashMap() }

    private fun remember(subject: String, schema: ParsedSchema, id: Int) {
        val ids = idsFor(subject)
        if (ids.size < identityMapCapacity) ids[schema] = id
    }
}
