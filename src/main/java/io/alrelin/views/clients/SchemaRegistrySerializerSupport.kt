package io.alrelin.views.clients

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider
import io.confluent.kafka.serializers.AbstractKafkaSchemaSerDeConfig
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * What the schema-registry serializers of the producer share: the registry client, the subject
 * name strategy and the auto-registration switch read from their settings, the id of the schema
 * in the subject, and the wire-format header (magic byte 0, then the id on 4 bytes).
 */
internal class SchemaRegistrySerializerSupport(private val schema: ParsedSchema) {

    /**
     * Null until configure runs; schemaId throws while it is.
     */
    private var client: SchemaRegistryClient? = null
    /**
     * The default subject is the topic name plus "-key" or "-value", e.g. "orders-value" for a
     * value on topic "orders".
     */
    private var strategy: SubjectNameStrategy = TopicNameStrategy()
    /**
     * Off unless configured, so schemaId only looks ids up, and a schema missing from the subject
     * fails.
     */
    private var autoRegister = false

    /** Reads the registry URL (several are comma-separated), the strategy of the key or the value, and the auto-registration switch. */
    fun configure(configs: Map<String, *>, isKey: Boolean) {
        // Blank entries are dropped, e.g. "a, ,b" gives [a, b]; a missing setting gives an empty
        // list and the check below fails.
        val urls = configs[AbstractKafkaSchemaSerDeConfig.SCHEMA_REGISTRY_URL_CONFIG]?.toString()
            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        require(urls.isNotEmpty()) { "No schema registry URL is configured" }
        // 100 is the client's identity-map capacity; the full configs go along so the client reads
        // its own settings from them.
        client = CachedSchemaRegistryClient(urls, 100, listOf(ProtobufSchemaProvider()), configs)
        val strategyKey = if (isKey) AbstractKafkaSchemaSerDeConfig.KEY_SUBJECT_NAME_STRATEGY else AbstractKafkaSchemaSerDeConfig.VALUE_SUBJECT_NAME_STRATEGY
        // An object is used as is; a class or class name is built with its no-argument
        // constructor. Anything else, null included, falls back to TopicNameStrategy.
        strategy = when (val configured = configs[strategyKey]) {
            is SubjectNameStrategy -> configured
            is Class<*> -> configured.getDeclaredConstructor().newInstance() as SubjectNameStrategy
            is String -> Class.forName(configured).getDeclaredConstructor().newInstance() as SubjectNameStrategy
            else -> TopicNameStrategy()
        }
        // Accepts a Boolean or a string; only "true", in any letter case, turns it on.
        autoRegister = configs[AbstractKafkaSchemaSerDeConfig.AUTO_REGISTER_SCHEMAS]?.toString()?.toBoolean() ?: false
    }

    /** The id of the schema in the subject the strategy names for the topic; registered first when auto-registration is on. */
    fun schemaId(topic: String?, isKey: Boolean): Int {
        val registry = client ?: throw IllegalStateException("The serializer is not configured")
        val subject = strategy.subjectName(topic, isKey, schema)
        // When auto-registration is on, register returns the existing id if the schema is already
        // in the subject.
        return if (autoRegister) registry.register(subject, schema) else registry.getId(subject, schema)
    }

    /** A stream that already holds the wire-format header of the schema id. */
    fun header(schemaId: Int): ByteArrayOutputStream = ByteArrayOutputStream().apply {
        // write(Int) keeps only the low byte, here 0.
        write(MAGIC_BYTE.toInt())
        // Big-endian, ByteBuffer's default order: id 258 becomes the bytes 00 00 01 02.
        write(ByteBuffer.allocate(4).putInt(schemaId).array())
    }

    companion object {
        const val MAGIC_BYTE: Byte = 0
    }
}
