/*
 * Turns the raw key or value bytes of a consumed Kafka record into display text, with one
 * implementation for each way of reading the data: plain scalar types, schema-registry formats,
 * Avro or Protobuf with a schema the user supplies, Kafka's internal offset and transaction
 * topics, and plugin deserializers. Callers pass the bytes to decode together with the whole
 * record, because some formats need its topic, headers or key. The classes that extend
 * ItemViewModel bind their settings with autocommit, so edits to those settings take effect on the
 * next deserialize call. Several classes keep caches of schemas, decoders or deserializers keyed
 * by those settings, and CustomSerde shares a static cache across all of its instances.
 */
package io.alrelin.views.clients.consumer

import arrow.core.Either
import arrow.core.Some
import arrow.core.none
import com.amazonaws.regions.AwsEnvVarOverrideRegionProvider
import com.amazonaws.regions.AwsProfileRegionProvider
import com.amazonaws.regions.AwsRegionProvider
import com.amazonaws.regions.AwsRegionProviderChain
import com.amazonaws.regions.AwsSystemPropertyRegionProvider
import com.amazonaws.services.schemaregistry.deserializers.GlueSchemaRegistryKafkaDeserializer
import com.amazonaws.services.schemaregistry.serializers.json.JsonDataWithSchema
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.guava.GuavaModule
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import com.google.protobuf.DynamicMessage
import com.google.protobuf.util.JsonFormat
import io.alrelin.avro.AvroToJson
import io.alrelin.kafka.models.ConsumeTopicException
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.protobuf.ProtobufHelper
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.toPropertiesMap
import io.confluent.kafka.schemaregistry.SchemaProvider
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.avro.AvroSchemaUtils
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import io.confluent.kafka.schemaregistry.json.JsonSchemaProvider
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider
import io.confluent.kafka.serializers.KafkaAvroDeserializer
import io.confluent.kafka.serializers.json.KafkaJsonSchemaDeserializer
import io.confluent.kafka.serializers.protobuf.KafkaProtobufDeserializer
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.util.Base64
import java.util.WeakHashMap
import kafka.coordinator.group.GroupMetadataKey
import kafka.coordinator.group.GroupMetadataManager
import kafka.coordinator.group.OffsetKey
import kafka.coordinator.transaction.TransactionLog
import kafka.coordinator.transaction.TransactionMetadata
import kafka.coordinator.transaction.TxnKey
import org.apache.avro.Schema
import org.apache.avro.file.DataFileStream
import org.apache.avro.generic.GenericContainer
import org.apache.avro.generic.GenericDatumReader
import org.apache.avro.generic.GenericRecord
import org.apache.avro.io.BinaryDecoder
import org.apache.avro.io.DatumReader
import org.apache.avro.io.DecoderFactory
import org.apache.commons.codec.digest.DigestUtils
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.serialization.Deserializer
import org.apache.kafka.common.serialization.DoubleDeserializer
import org.apache.kafka.common.serialization.FloatDeserializer
import org.apache.kafka.common.serialization.LongDeserializer
import org.apache.kafka.common.serialization.StringDeserializer
import org.apache.kafka.common.utils.Time
import scala.Option
import scala.collection.JavaConverters
import tornadofx.ItemViewModel
import tornadofx.isInt

sealed interface ConsumeSerdeTypeModel {
    /**
     * Decodes one side of the record (key or value, whichever the caller passes as bytes) into
     * text; the record supplies topic, headers and, for the internal-topic value formats, the key.
     */
    fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String

    /**
     * Does nothing by default, and none of the implementations here override it, so cached clients
     * and deserializers are not closed through this method.
     */
    fun close() {}


    object Auto : ConsumeSerdeTypeModel {
        private val sd = StringDeserializer()
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Decodes the bytes as text exactly as StringSerde does; no format detection happens
            // here.
            return sd.deserialize("".trim('"'), bytes)
        }
    }
    object None : ConsumeSerdeTypeModel {
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Ignores the bytes and the record and always yields an empty string.
            return ""
        }
    }

    object Bytes : ConsumeSerdeTypeModel {
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Standard Base64 without line breaks, so any binary payload is shown unchanged; for
            // example the bytes 01 02 03 become "AQID".
            return Base64.getEncoder().encodeToString(bytes)
        }
    }

    object Json : ConsumeSerdeTypeModel {
        private val sd = StringDeserializer()
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Returns the decoded text unchanged, with no parsing or reformatting, so input that
            // is not valid JSON is still shown as plain text.
            return sd.deserialize("", bytes)
        }
    }

    object StringSerde : ConsumeSerdeTypeModel {
        private val sd = StringDeserializer()
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // The deserializer is never configured, so it keeps Kafka's default UTF-8 encoding.
            return sd.deserialize("", bytes)
        }
    }

    object LongSerde : ConsumeSerdeTypeModel {
        private val ld = LongDeserializer()
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Kafka's LongDeserializer needs exactly 8 big-endian bytes and throws
            // SerializationException for any other length; for example 00 00 00 00 00 00 00 2A
            // gives "42".
            return ld.deserialize("", bytes).toString()
        }
    }

    object FloatSerde : ConsumeSerdeTypeModel {
        private val dd = FloatDeserializer()
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Needs exactly 4 bytes in IEEE 754 layout; any other length throws, and the exception
            // reaches the caller.
            return dd.deserialize("", bytes).toString()
        }
    }

    object DoubleSerde : ConsumeSerdeTypeModel {
        private val dd = DoubleDeserializer()
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Needs exactly 8 bytes in IEEE 754 layout; any other length throws, and the exception
            // reaches the caller.
            return dd.deserialize("", bytes).toString()
        }
    }

    /**
     * Decodes data framed by the AWS Glue Schema Registry and chooses the output by the type the
     * Glue deserializer returns: Protobuf, Avro, JSON Schema, or anything else through toString.
     */
    class AWSGlueSR(initial: ConsumeSerdeType.AWSGlueSR, private val includeTypes: Boolean) : ItemViewModel<ConsumeSerdeType.AWSGlueSR>(initial), ConsumeSerdeTypeModel {
        /**
         * Shared by every deserializer this instance builds; the region entry is overwritten just
         * before each new deserializer is constructed, so each one keeps the region it was built
         * with.
         */
        private val props = mutableMapOf(
            "avroRecordType" to "GENERIC_RECORD"
        )

        /**
         * One Glue deserializer per region string; switching back to a region used before reuses
         * the instance built for it.
         */
        private val cacheDeserializer = mutableMapOf<String, Deserializer<Any>>()
        /**
         * Compact JSON that keeps the .proto field names instead of converting them to
         * lowerCamelCase.
         */
        private val protoFormatter = JsonFormat.printer().omittingInsignificantWhitespace().preservingProtoFieldNames()
        val region = bind(ConsumeSerdeType.AWSGlueSR::region, autocommit = true)

        init {
            // Fills the region only when the saved setting has none, so a region the user chose is
            // kept; the result can still be null if no provider finds a region.
            if (initial.region.value == null) {
                region.value = safeRegion(awsRegionProvider)
            }
        }


        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Checked on every call because the bound region can be cleared in the form after
            // construction.
            if (region.value.isNullOrBlank()) {
                throw ConsumeTopicException("AWS Region is mandatory to call the AWS Glue Registry")
            }
            // The key is non-blank here, thanks to the check above; the first message for a region
            // builds the deserializer, and later messages reuse it.
            return cacheDeserializer.computeIfAbsent(region.value) {
                props["region"] = it
                GlueSchemaRegistryKafkaDeserializer(props)
            }.deserialize(record.topic(), record.headers(), bytes).let { o ->
                when(o) {
                    is DynamicMessage ->
                        protoFormatter.print(o)
                    is GenericRecord ->
                        if (includeTypes) {
                            // With includeTypes set, Avro's own JSON encoding is used instead of
                            // the AvroToJson rendering.
                            AvroSchemaUtils.toJson(o).toString(Charsets.UTF_8)
                        } else {
                            AvroToJson.toString(o, options)
                        }
                    is JsonDataWithSchema ->
                        o.payload
                    else ->
                        o.toString()
                }
            }
        }

        companion object {
            /**
             * The chain returns the region from the first provider that has one, checking the
             * environment variable, then the system property, then the profile file.
             */
            private val awsRegionProvider = AwsRegionProviderChain(
                AwsEnvVarOverrideRegionProvider(),
                AwsSystemPropertyRegionProvider(),
                AwsProfileRegionProvider()
            )
        }

        /**
         * Declared after the init block; this is harmless because only deserialize reads it, and
         * that runs after construction.
         */
        private val options = AvroToJson.Options(true, true)
        private fun safeRegion(provider: AwsRegionProvider): String? =
            try {
                // Any failure while looking up the region yields null, so construction never fails
                // on a bad profile and the region is simply left blank.
                provider.region?.toString()
            } catch (ex: Throwable) {
                null
            }
    }

    /**
     * Decodes Protobuf payloads from a Confluent Schema Registry and prints each message as
     * compact JSON.
     */
    class ProtoSR(schemaRegistry: SchemaRegistryConfig) : ConsumeSerdeTypeModel {
        /**
         * Only the Protobuf provider is registered, so schemas fetched by this client are parsed
         * as Protobuf; 1000 is the capacity of the client's schema cache.
         */
        private val client = CachedSchemaRegistryClient(
            listOf(schemaRegistry.url),
            1000,
            listOf<SchemaProvider>(  ProtobufSchemaProvider()),
            schemaRegistry.schemaRegistryAllAttributes
        )
        /**
         * Built straight from the client rather than through configure, so the deserializer sees
         * no consumer properties.
         */
        private var deser = KafkaProtobufDeserializer<DynamicMessage>( client)
        private val formatter = JsonFormat.printer().omittingInsignificantWhitespace().preservingProtoFieldNames()

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // A fixed placeholder string is passed in place of the record's topic; a null result
            // becomes an empty string.
            return deser.deserialize("__UNUSED__", bytes)?.let { m -> formatter.print(m) }
                .orEmpty()
        }
    }

    /**
     * Decodes JSON Schema payloads from a Confluent Schema Registry.
     */
    class JsonSR(schemaRegistry: SchemaRegistryConfig) : ConsumeSerdeTypeModel {
        private val client = CachedSchemaRegistryClient(
            listOf(schemaRegistry.url),
            1000,
            listOf<SchemaProvider>(  JsonSchemaProvider()),
            schemaRegistry.schemaRegistryAllAttributes
        )
        private var deser = KafkaJsonSchemaDeserializer<Any>( client)

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // The decoded object is shown through its own toString rather than being re-serialized
            // by a JSON mapper.
            return deser.deserialize("__UNUSED__", bytes)?.let { m -> m.toString() }
                .orEmpty()
        }
    }

    /**
     * Decodes Avro payloads from a Confluent Schema Registry, using the schema the registry client
     * resolves for each message.
     */
    class AvroSR(schemaRegistry: SchemaRegistryConfig, private val includeTypes: Boolean) : ConsumeSerdeTypeModel {
        private val options = AvroToJson.Options(true, true)

        private val client = CachedSchemaRegistryClient(
            schemaRegistry.url,
            1000,
            schemaRegistry.schemaRegistryAllAttributes
        )
        private var deser = KafkaAvroDeserializer(client)
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Returns an empty string for empty input without calling the deserializer.
            if (bytes.isEmpty()) return ""
            return deser.deserialize("__UNUSED__", bytes).let { m ->
                if ( includeTypes ) {
                    // includeTypes selects Avro's standard JSON encoding; otherwise the AvroToJson
                    // rendering with the shared options is used.
                    AvroSchemaUtils.toJson(m).toString(Charsets.UTF_8)
                } else {
                    AvroToJson.toString(m, options)
                }
            }
        }
    }

    /**
     * Reads payloads that are complete Avro container files carrying their own schema, so no
     * registry or user-supplied schema is needed.
     */
    class AvroEmbedded(private val includeTypes: Boolean) : ConsumeSerdeTypeModel {
        private val options = AvroToJson.Options(true, true)

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            if (bytes.isEmpty()) return ""
            // Any failure, such as bytes that are not a container file, becomes an error string in
            // place of a thrown exception.
            return try {
                // Both streams are closed by use even when reading fails.
                ByteArrayInputStream(bytes).use { input ->
                    DataFileStream(input, GenericDatumReader<GenericRecord>()).use { stream ->
                        if ( includeTypes ) {
                            // Every record in the container is read into one list, and the list is
                            // converted as a whole.
                            AvroSchemaUtils.toJson(stream.toList()).toString(Charsets.UTF_8)
                        } else {
                            AvroToJson.toString(stream.toList(), options)
                        }
                    }
                }
            } catch (npe: Exception) {
                "ERROR: No embedded Avro Schema? (${npe.message})"
            }
        }
    }


    /**
     * Decodes Protobuf bytes with a schema whose text the user pastes into the form.
     */
    class ProtobufFromSchema(initial: ConsumeSerdeType.ProtobufFromSchema) : ItemViewModel<ConsumeSerdeType.ProtobufFromSchema>(initial), ConsumeSerdeTypeModel {
        val customSchema = bind(ConsumeSerdeType.ProtobufFromSchema::customSchema, autocommit = true)
        /**
         * Keyed by the full schema text, so each edited version of the schema gets its own parsed
         * entry.
         */
        private val schemaCache = mutableMapOf<String, ProtobufSchema>()
        private val formatter = JsonFormat.printer().omittingInsignificantWhitespace().preservingProtoFieldNames()

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Checked before the empty-bytes shortcut, so a missing schema is reported even for
            // empty messages.
            if (customSchema.value.isNullOrBlank()) {
                throw ConsumeTopicException("Please provide a valid Protobuf 3 Schema to deserialize the data")
            }
            if (bytes.isEmpty()) return ""
            return try {
                // Parses the schema text only the first time it is seen; a parse failure stores
                // nothing and is reported through the catch below.
                schemaCache.computeIfAbsent(customSchema.value) {
                    ProtobufSchema(it)
                }.let { protobufSchema ->
                    ProtobufHelper.parseIntoDynamicMessage(protobufSchema, bytes).fold(
                        {message -> message},
                        {
                            // A Right message is printed as JSON; a Left value is already a String
                            // and is returned as is.
                            formatter.print(it)
                        })
                }
            } catch (npe: Exception) {
                // Every failure, whether in schema parsing or message decoding, is rethrown with
                // the schema text included and the original exception as its cause.
                throw ConsumeTopicException(
                    """ERROR: Invalid protobuf schema error while parsing (${npe.message}).
            |Schema : ${customSchema.value}
            """.trimMargin()
                ).initCause(npe)
            }
        }

    }


    /**
     * Decodes Avro with the latest schema registered under a subject that the user names.
     */
    class AvroFromSubject(
        schemaRegistry: SchemaRegistryConfig,
        initial: ConsumeSerdeType.AvroFromSubject,
        private val includeTypes: Boolean
    ) : ItemViewModel<ConsumeSerdeType.AvroFromSubject>(initial), ConsumeSerdeTypeModel {


        private val options = AvroToJson.Options(true, true)
        /**
         * Used only to look up schemas by subject; 1000 is the capacity of the client's schema
         * cache.
         */
        private val client = CachedSchemaRegistryClient(
            schemaRegistry.url,
            1000,
            schemaRegistry.schemaRegistryAllAttributes
        )


        val subject = bind(ConsumeSerdeType.AvroFromSubject::subject, autocommit = true)
        /**
         * When true, the first five bytes of each message are skipped before Avro decoding starts.
         */
        val confluentData = bind(ConsumeSerdeType.AvroFromSubject::confluentData, autocommit = true)

        /**
         * Maps a subject to the schema fetched for it; it is never refreshed, so schemas
         * registered later under the same subject are not seen by this instance.
         */
        private var schemaCache = mutableMapOf<String, Schema>()
        /**
         * Handed back to DecoderFactory on each call so that Avro can reset this decoder onto the
         * new bytes instead of allocating another.
         */
        private var lastDecoder: BinaryDecoder? = null

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            if (subject.value.isNullOrBlank()) {
                throw ConsumeTopicException("Please provide a valid Subject name from the Confluent Schema Registry")
            }
            // Fetches the latest version once per subject; a null schema type is treated as Avro,
            // and any other type throws without caching anything, so the next call asks again.
            schemaCache.computeIfAbsent(subject.value) {
                client.getLatestSchemaMetadata(it).let { meta ->
                    when(meta.schemaType) {
                        "AVRO", null ->
                            Schema.Parser().parse(meta.schema)
                        else ->
                            throw ConsumeTopicException("Not an Avro schema?")
                    }
                }
            }.let { schema ->
                val decoder =
                    if (confluentData.value) {
                        // Decodes from offset 5 to the end; for example, a 12-byte message is
                        // decoded from bytes 5 through 11, which is 7 bytes.
                        DecoderFactory.get().binaryDecoder(bytes, 5, bytes.size - 5, lastDecoder)
                    } else {
                        DecoderFactory.get().binaryDecoder(bytes, lastDecoder)
                    }
                lastDecoder = decoder
                // A new reader is made on each call because the schema can change whenever the
                // subject setting changes.
                val reader: DatumReader<Any> = GenericDatumReader(schema)
                try {
                    // Passing null makes Avro allocate a fresh datum instead of reusing the
                    // previous record.
                    return reader.read(null, decoder).let {
                        if ( includeTypes ) {
                            AvroSchemaUtils.toJson(it).toString(Charsets.UTF_8)
                        } else {
                            AvroToJson.toString(it, options)
                        }
                    }
                } catch (npe: Exception) {
                    // Decoding failures become an error string; registry and schema errors from
                    // the lookup above still propagate.
                    return "ERROR: The data does not match the schema"
                }
            }
        }

    }

    /**
     * Decodes Avro with a schema fetched from the registry by a numeric ID that the user enters.
     */
    class AvroFromSchemaId(
        schemaRegistry: SchemaRegistryConfig,
        initial: ConsumeSerdeType.AvroFromSchemaId,
        private val includeTypes: Boolean
    ) : ItemViewModel<ConsumeSerdeType.AvroFromSchemaId>(initial), ConsumeSerdeTypeModel {


        private val options = AvroToJson.Options(true, true)
        private val client = CachedSchemaRegistryClient(
            schemaRegistry.url,
            1000,
            schemaRegistry.schemaRegistryAllAttributes
        )


        val schemaId = bind(ConsumeSerdeType.AvroFromSchemaId::schemaId, autocommit = true)
        val confluentData = bind(ConsumeSerdeType.AvroFromSchemaId::confluentData, autocommit = true)

        private var schemaCache = mutableMapOf<String, Schema>()
        /**
         * Reused across calls the same way as in AvroFromSubject.
         */
        private var lastDecoder: BinaryDecoder? = null

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // isInt rejects text that does not parse as an Int, such as "12a" or a value beyond
            // the Int range, before toInt is called below.
            if (schemaId.value.isNullOrBlank() || !schemaId.value.isInt()) {
                throw ConsumeTopicException("Please provide a valid Schema ID referencing a schema in the Confluent Schema Registry")
            }
            // Keyed by the ID text, so "7" is fetched once; a schema that is not Avro throws and
            // is not cached.
            schemaCache.computeIfAbsent(schemaId.value) {
                client.getSchemaById(it.toInt()).let { schema ->
                    when (schema) {
                        is AvroSchema ->
                            schema.rawSchema()
                        else ->
                            throw ConsumeTopicException("Not an Avro schema?")
                    }
                }
            }.let { schema ->
                val decoder =
                if (confluentData.value) {
                        // Same five-byte skip as AvroFromSubject when confluentData is set.
                        DecoderFactory.get().binaryDecoder(bytes, 5, bytes.size - 5, lastDecoder)
                    } else {
                        DecoderFactory.get().binaryDecoder(bytes, lastDecoder)
                    }
                lastDecoder = decoder
                val reader: DatumReader<Any> = GenericDatumReader(schema)
                try {
                    return reader.read(null, decoder).let {
                        if ( includeTypes ) {
                            AvroSchemaUtils.toJson(it).toString(Charsets.UTF_8)
                        } else {
                            AvroToJson.toString(it, options)
                        }
                    }
                } catch (npe: Exception) {
                    // Only failures while reading data are turned into this string; lookup
                    // failures are thrown to the caller.
                    return "ERROR: The data does not match the schema"
                }
            }
        }

    }

    /**
     * Decodes Avro with a schema whose JSON text the user pastes into the form.
     */
    class AvroFromSchema(initial: ConsumeSerdeType.AvroFromSchema, private val includeTypes: Boolean) : ItemViewModel<ConsumeSerdeType.AvroFromSchema>(initial), ConsumeSerdeTypeModel {
        val customSchema = bind(ConsumeSerdeType.AvroFromSchema::customSchema, autocommit = true)
        val confluentData = bind(ConsumeSerdeType.AvroFromSchema::confluentData, autocommit = true)
        private val options = AvroToJson.Options(true, true)
        private var schemaCache = mutableMapOf<String, Schema>()
        private var lastDecoder: BinaryDecoder? = null

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            if (customSchema.value.isNullOrBlank()) {
                throw ConsumeTopicException("Please provide a valid Avro Schema to deserialize the data")
            }
            // The decoder is set up before the schema is parsed, using the same five-byte skip
            // rule as the other Avro classes.
            val decoder =
                if (confluentData.value) {
                    DecoderFactory.get().binaryDecoder(bytes, 5, bytes.size - 5, lastDecoder)
                } else {
                    DecoderFactory.get().binaryDecoder(bytes, lastDecoder)
                }
            lastDecoder = decoder
            // Parsed once per distinct schema text; a parse error here lies outside the try below,
            // so it is thrown to the caller instead of becoming an error string.
            schemaCache.computeIfAbsent(customSchema.value) {
                Schema.Parser().parse(it)
            }.let { schema ->
                val reader: DatumReader<Any> = GenericDatumReader(schema)
                try {
                    return reader.read(null, decoder).let {
                        if ( includeTypes ) {
                            AvroSchemaUtils.toJson(it).toString(Charsets.UTF_8)
                        } else {
                            AvroToJson.toString(it, options)
                        }
                    }
                } catch (npe: Exception) {
                    return "ERROR: The data does not match the schema"
                }
            }
        }

    }

    /**
     * Renders keys of Kafka's internal consumer-offsets topic using the broker's own
     * GroupMetadataManager parser.
     */
    object ConsumerOffsetsKey: ConsumeSerdeTypeModel {
        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            return try {
                // Any parse failure is returned as an "ERR:" string so that a single bad key does
                // not stop the consume view.
                val key = GroupMetadataManager.readMessageKey(ByteBuffer.wrap(bytes))
                // Offset-commit keys become a small JSON object, for example { "topic": "orders",
                // "partition": 3, "groupId": "g1" }.
                if (key is OffsetKey) {
                    val topicPartition: TopicPartition = key.key().topicPartition()
                    val groupId: String = key.key().group()
                    """{ "topic": "${topicPartition.topic()}", "partition": ${topicPartition.partition()}, "groupId": "${groupId}" }"""
                } else if (key is GroupMetadataKey) {
                    // Group-metadata keys hold just the group id, which is returned as bare text
                    // rather than as JSON.
                    key.key()
                } else {
                    "???"
                }
            } catch (ex: Exception) {
                "ERR: ${ex.message}"
            }
        }
    }
    /**
     * Renders values of the consumer-offsets topic; the layout of a value depends on the kind of
     * key, so the key is read first.
     */
    object ConsumerOffsetsValue: ConsumeSerdeTypeModel {

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            return try {
                // Parses the record's key, not the bytes passed in, to decide how the value bytes
                // are read.
                val key = GroupMetadataManager.readMessageKey(ByteBuffer.wrap(record.key()))
                if (key is OffsetKey) {

                    val offsetsAndMetadata = GroupMetadataManager.readOffsetMessageValue(ByteBuffer.wrap(bytes))

                    val offset: Long = offsetsAndMetadata.offset()
                    // A missing leader epoch becomes null and is printed as the JSON literal null.
                    val leaderEpoch: Int? = offsetsAndMetadata.leaderEpoch().let { opt ->
                        if (opt.isPresent) opt.get() else null
                    }
                    val metadata: String? = offsetsAndMetadata.metadata()
                    val commitTimestamp: Long = offsetsAndMetadata.commitTimestamp()
                    // The expire timestamp is optional; when absent it is printed as null.
                    val expireTimestamp: Long? = offsetsAndMetadata.expireTimestamp().fold({ null },{ it as Long })
                    """{ "offset": $offset, "leaderEpoch": $leaderEpoch, "metadata": "$metadata", "commitTimestamp": $commitTimestamp, "expireTimestamp": $expireTimestamp }"""
                } else if (key is GroupMetadataKey) {
                    val groupId: String =  key.key()
                    // The group id comes from the key because this parser needs it in order to
                    // build the group object.
                    val groupMessage = GroupMetadataManager.readGroupMessageValue(groupId, ByteBuffer.wrap(bytes), Time.SYSTEM)
                    val generation = groupMessage.generationId()
                    // A missing protocol type becomes an empty string in the output.
                    val protocolType = groupMessage.protocolType().getOrElse { "" }
                    val currentState = groupMessage.currentState()
                    // Each member is rendered through its toString and quoted, and the members are
                    // joined into the JSON array text.
                    JavaConverters.asJavaCollection(groupMessage.allMembers()).joinToString(", ") { member ->
                       "\"$member\""
                    }.let { members ->
                        """{ "groupId": "$groupId", "generation": $generation, "protocolType": "$protocolType", "currentState": "$currentState", "members": [ $members ] }"""
                    }
                } else {
                    "???"
                }
            } catch (ex: Exception) {
                "ERR: ${ex.message}"
            }
        }
    }

    /**
     * Renders keys of Kafka's internal transaction-state topic using the broker's TransactionLog
     * parser.
     */
    object TransactionStateKey: ConsumeSerdeTypeModel {

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            return try {

                val key: TxnKey = TransactionLog.readTxnRecordKey(ByteBuffer.wrap(bytes))
                val transactionalId: String = key.transactionalId()
                // The key's schema version is emitted as a quoted string, not as a number.
                val version: Short = key.version()

                """{ "transactionalId": "$transactionalId", "version": "$version" }"""
            } catch (ex: Exception) {
                "ERR: ${ex.message}"
            }
        }
    }

    /**
     * Renders values of the transaction-state topic, using the transactional id taken from the
     * record's key.
     */
    object TransactionStateValue: ConsumeSerdeTypeModel {

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            return try {
                // Parses the record's key first, because the value parser needs the transactional
                // id.
                val key = TransactionLog.readTxnRecordKey(ByteBuffer.wrap(record.key()))

                val value: Option<TransactionMetadata> = TransactionLog.readTxnRecordValue(key.transactionalId(), ByteBuffer.wrap(bytes))
                // An empty Option from the parser is rendered as an empty JSON object.
                if(value.isEmpty){
                    "{}"
                } else {
                    val transactionMetadata: kafka.coordinator.transaction.TransactionMetadata = value.get()

                    val transactionalId: String = transactionMetadata.transactionalId()
                    val producerId: Long = transactionMetadata.producerId()
                    val producerEpoch: Short = transactionMetadata.producerEpoch()
                    val txnTimeoutMs: Int = transactionMetadata.txnTimeoutMs()
                    val state: kafka.coordinator.transaction.TransactionState = transactionMetadata.state()
                    // Printed through Scala Option's toString, so the text reads None or Some(...)
                    // inside the quotes.
                    val pendingState: Option<kafka.coordinator.transaction.TransactionState> = transactionMetadata.pendingState()

                    // The partitions are joined by mkString into one bracketed string, which is
                    // then emitted as a single quoted JSON string.
                    val topicPartitions : String = transactionMetadata.topicPartitions().mkString("[",",","]")
                    val txnStartTimestamp: Long = transactionMetadata.txnStartTimestamp()
                    val txnLastUpdateTimestamp: Long = transactionMetadata.txnLastUpdateTimestamp()

                    """{ "transactionalId": "$transactionalId", "producerId": $producerId, "producerEpoch": $producerEpoch, "txnTimeoutMs": $txnTimeoutMs, "state": "$state", "pendingState": "$pendingState", "topicPartitions": "$topicPartitions", "txnStartTimestamp": $txnStartTimestamp, "txnLastUpdateTimestamp": $txnLastUpdateTimestamp }"""
                }
            } catch (ex: Exception) {
                "ERR: ${ex.message}"
            }
        }
    }

    /**
     * Decodes with a deserializer class loaded from plugins by name, configured from the
     * properties text the user enters, and renders the result as JSON.
     */
    class CustomSerde(private val pluginsResourcesKotlin: PluginsResourcesKotlin, initial: ConsumeSerdeType.CustomSerde) : ItemViewModel<ConsumeSerdeType.CustomSerde>(initial), ConsumeSerdeTypeModel {
        companion object {
            /**
             * Static and shared by every CustomSerde instance; entries are weakly keyed, so the
             * garbage collector may drop them once their key strings are no longer referenced.
             */
            private val deserializersCache = WeakHashMap<String, Deserializer<*>>()

            private fun propertiesHash(properties: Map<String, String>): String =
                if(properties.isEmpty()) {
                    ""
                } else {
                    // Hashes the concatenation of keys and values in iteration order; for example
                    // {a=1} hashes the text "a1", and an empty map contributes an empty suffix.
                    DigestUtils.md5Hex(properties.entries.joinToString("") { (k, v) -> k + v })
                }

            /**
             * Remembers, per deserializer cache key, whether the plugin's class loader can see
             * Avro's GenericContainer.
             */
            private val avroGenericContainerClassCache = WeakHashMap<String, arrow.core.Option<Class<*>>>()

            private fun loadGenericContainerPluginClass(data: Any?): arrow.core.Option<Class<*>> =
                try {
                  // Loads GenericContainer through the data object's own class loader so the
                  // instanceof test matches the copy the plugin uses; if it is missing, the result
                  // is none instead of an exception.
                  arrow.core.Option.fromNullable(
                    data?.javaClass?.classLoader?.loadClass(GenericContainer::class.java.name)
                  )
                } catch (e: ClassNotFoundException) {
                    none()
                }

        }

        /**
         * Renders non-Avro results; the registered modules cover Scala, java.time, JDK 8 and Guava
         * types, and dates are written as text rather than as numeric timestamps.
         */
        private val mapper = ObjectMapper().apply {
            registerModule(DefaultScalaModule())
            registerModule(JavaTimeModule())
            registerModule(Jdk8Module())
            registerModule(GuavaModule())
            disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
        }

        private fun deserializer(topic: String?, customSerializerClass: String?, properties: Map<String, String>): Pair<String, Deserializer<*>> {
            // The cache key is topic + class name + properties hash, for example "orders" +
            // "com.acme.MyDeser" + "" for empty properties; changing any one of them builds a new
            // deserializer.
            val key = (topic ?: "") + customSerializerClass + propertiesHash(properties)
            return deserializersCache.getOrPut(key) {
                loadNewDeserializer(customSerializerClass, properties)
            }.let {
                key to it
            }
        }

        private fun loadNewDeserializer(customSerializerClass: String?, properties: Map<String, String>) =
            pluginsResourcesKotlin.executeWithPlugins {
                // The class is loaded through the thread's context class loader as it stands
                // inside executeWithPlugins.
                val serializerClass = Thread.currentThread().contextClassLoader
                    .loadClass(customSerializerClass)
                (serializerClass
                    .getDeclaredConstructor().apply {
                        // Opens the no-argument constructor to reflection, so a deserializer whose
                        // constructor is not public can still be created.
                        isAccessible = true
                    }
                    .newInstance() as Deserializer<*>)
                    .apply {
                        // Configured once, as a value deserializer (isKey false), with the user's
                        // properties before it is cached.
                        configure(properties, false)
                    }
            }

        val customDeserializerClass = bind(ConsumeSerdeType.CustomSerde::customDeserializerClass, autocommit = true)
        val customDeserializerProperties = bind(ConsumeSerdeType.CustomSerde::customDeserializerProperties, autocommit = true)

        override fun deserialize(bytes: ByteArray, record: ConsumerRecord<ByteArray, ByteArray>): String {
            // Checked on every call because the class can be cleared in the form at any time.
            if (customDeserializerClass.value.isNullOrBlank()) {
                throw ConsumeTopicException("Please select a custom format deserializer class")
            }
            val topic = record.topic()
            val (key, deserializer) = deserializer(
                topic,
                customDeserializerClass.value,
                customDeserializerProperties.value?.let {
                    // The properties text is parsed into a map and every value is converted to a
                    // string; a null setting becomes an empty map.
                    it.toPropertiesMap().mapValues { (_, v) -> v.toString() }
                } ?: mapOf()
            )
            val maybeParsed = try {
                // Decoding runs inside executeWithPlugins, so the plugin code runs under the same
                // plugin setup that was used to load it.
                Either.Right(pluginsResourcesKotlin.executeWithPlugins {
                    deserializer.deserialize(topic, record.headers(), bytes)
                })
            } catch (thr: Throwable) {
                // The error message keeps only the stack-trace lines above the first frame from
                // io.alrelin, which drops this application's own frames.
                Either.Left(
                    thr.stackTraceToString().split('\n').dropAfter { "io.alrelin" in it }.joinToString("\n").let { content ->
                        """
            ERR: Potentially invalid deserializer detected.
            "${customDeserializerClass.value}" failed to deserialize a message from the topic "${record.topic()}" with error:

            $content
            """.trimIndent()
                    }
                )
            }
            return when(maybeParsed) {
                is Either.Right<Any?> ->
                    maybeParsed.value.let {
                        // Avro containers are shown through their toString; everything else,
                        // including null, goes through the Jackson mapper.
                        if ( isAvroData(key, it) ) {
                            avroToJson(it)
                        } else {
                            mapper.writeValueAsString(it)
                        }
                    }
                is Either.Left<String> ->
                    maybeParsed.value
            }
        }

        private fun avroToJson(data: Any?) = data.toString()


        /**
         * Null data is never treated as Avro; otherwise the cached GenericContainer class from the
         * plugin's loader decides the result.
         */
        private fun isAvroData(key: String, data: Any?) =
            when(val maybeClazz = if (data == null) none<Class<*>>() else avroGenericContainerClassCache.getOrPut(key) { loadGenericContainerPluginClass(data) }) {
                is arrow.core.None -> false
                is Some -> maybeClazz.value.isInstance(data)
            }

        /**
         * Returns the elements before the first one matching [p].
         */
        private inline fun<T> List<T>.dropAfter(p: (T) -> Boolean): List<T>  {
            // keep becomes false at the first matching line, which ends the loop; for example
            // [msg, at a.B, at io.alrelin.C, at d.E] yields [msg, at a.B].
            var keep = true
            val iterator = iterator()
            val result = ArrayList<T>()
            while (iterator.hasNext() && keep) {
                val next = iterator.next()
                if (!p(next)) {
                    result.add(next)
                } else {
                    keep = false
                }
            }
            return result.toList()
        }
    }
}
