/*
 * Defines the producer serialization formats, each named by a string discriminant, plus two
 * schema-registry formats that turn JSON text into Avro or Protobuf bytes. The simple formats are
 * singleton objects that carry only a discriminant. AvroSR and ProtobufSR parse their schema and
 * configure their serializer while they are being constructed. Each then exposes a Kafka
 * Serializer<String> that routes every record through its private serialize method. The companion
 * lists the discriminants offered to producers and maps a consumer serde model either to a
 * producer discriminant or to a failure carrying one shared message.
 */
package io.alrelin.views.clients

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.google.protobuf.util.JsonFormat
import io.alrelin.avro.JsonToAvroSchemaConverter
import io.alrelin.models.Discriminable
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.views.clients.consumer.ConsumeSerdeTypeModel
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import io.confluent.kafka.serializers.AbstractKafkaSchemaSerDeConfig
import io.confluent.kafka.serializers.AbstractKafkaSchemaSerDeConfig.SCHEMA_REGISTRY_URL_CONFIG
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy
import org.apache.avro.Schema
import org.apache.kafka.common.serialization.Serializer
import org.apache.kafka.common.utils.Bytes

interface ProduceSerdeType<T> : Discriminable {
    /**
     * The default body does nothing, and neither registry-backed class overrides it, so calling
     * close on any of these types has no effect.
     */
    fun close() {

    }

    object BytesSerde : ProduceSerdeType<Bytes> {
        override val discriminant: String
            get() = "bytes"
    }

    object Json : ProduceSerdeType<String> {
        override val discriminant: String
            get() = "json"
    }

    object StringSerde : ProduceSerdeType<String> {
        override val discriminant: String
            get() = "string"
    }

    object LongSerde : ProduceSerdeType<Long> {
        override val discriminant: String
            get() = "long"
    }

    object DoubleSerde : ProduceSerdeType<Double> {
        override val discriminant: String
            get() = "double"
    }

    object FloatSerde : ProduceSerdeType<Float> {
        override val discriminant: String
            get() = "float"
    }

    /**
     * The discriminant is the four-letter text "null", not a Kotlin null.
     */
    object VoidSerde : ProduceSerdeType<Unit> {
        override val discriminant: String
            get() = "null"
    }

    class AvroSR(
        val isKey: Boolean,
        val schemaStr: String,
        val strategy: SubjectNameStrategy,
        val schemaRegistryConfig: SchemaRegistryConfig
    ) : ProduceSerdeType<String> {
        /**
         * The schema text is parsed here, so an invalid schemaStr makes the constructor throw
         * instead of failing on the first record.
         */
        val schema = Schema.Parser().parse(schemaStr)
        /**
         * With map plus, entries on the right win on duplicate keys, so the URL, the disabled
         * auto-registration and the strategy class override any same-named keys in
         * schemaRegistryAllAttributes. Both the key and value strategy keys get the same class, so
         * the isKey flag alone picks which one applies.
         */
        val customKafkaAvroSerializer = CustomKafkaAvroSerializer(isKey, schema).apply {
            configure(
                this@AvroSR.schemaRegistryConfig.schemaRegistryAllAttributes
                        + mapOf(
                    SCHEMA_REGISTRY_URL_CONFIG to schemaRegistryConfig.url,
                    AbstractKafkaSchemaSerDeConfig.AUTO_REGISTER_SCHEMAS to false,
                    "key.subject.name.strategy" to strategy.javaClass.name,
                    "value.subject.name.strategy" to strategy.javaClass.name
                ),
                isKey
            )
        }
        /**
         * This adapter is the object handed to Kafka. It simply forwards the topic and the text to
         * serialize below.
         */
        val stringSerializer: Serializer<String> = Serializer { topic: String?, data: String -> this.serialize(topic, data) }

        override val discriminant: String
            get() = Companion.discriminant

        private fun serialize(topic: String?, data: String): ByteArray {
            // An empty string becomes a zero-length array without parsing anything or contacting
            // the registry.
            if (data.isEmpty()) {
                return ByteArray(0)
            }
            // The schema id is only looked up in the registry when the converter needs it
            val schemaId = lazy {
                // The subject comes from the configured strategy. For example, with the topic-name
                // strategy, topic orders and isKey false give orders-value.
                val subject = this.strategy.subjectName(topic, isKey, AvroSchema(this.schema))
                SchemaRegistryController.findSchemaId(this.schemaRegistryConfig, subject, this.schema)
            }
            // A conversion failure is thrown, so it surfaces as an exception from the Kafka
            // serializer call. On success, the inner left already holds final bytes and is
            // returned unchanged. The inner right is a value that still has to go through the
            // configured Avro serializer.
            return JsonToAvroSchemaConverter.convert(data, this.schema, schemaId).fold({
                throw it
            }, { bytesOrRecord ->
                bytesOrRecord.fold({
                    it
                }, {
                    this.customKafkaAvroSerializer.serialize(topic, it)
                })
            })
        }

        /**
         * The companion carries the discriminant so that the outer companion can list "avro"
         * without an instance. The instance property above delegates to it.
         */
        companion object : Discriminable {
            override val discriminant: String
                get() = "avro"
        }
    }

    class ProtobufSR(
        val isKey: Boolean,
        val schemaStr: String,
        val strategy: SubjectNameStrategy,
        val schemaRegistryConfig: SchemaRegistryConfig
    ) : ProduceSerdeType<String> {

        /**
         * Like the Avro schema, this text is parsed at construction, so bad schema text fails
         * here.
         */
        val schema = ProtobufSchema(schemaStr)

        /**
         * The configuration matches AvroSR: registry attributes first, then the URL, no
         * auto-registration, and the strategy class for both key and value.
         */
        private val customKafkaProtobufSerializer =
            CustomKafkaProtobufSerializer(isKey, schema).apply {
                configure(
                    this@ProtobufSR.schemaRegistryConfig.schemaRegistryAllAttributes
                            + mapOf(
                        SCHEMA_REGISTRY_URL_CONFIG to schemaRegistryConfig.url,
                        AbstractKafkaSchemaSerDeConfig.AUTO_REGISTER_SCHEMAS to false,
                        "key.subject.name.strategy" to strategy.javaClass.name,
                        "value.subject.name.strategy" to strategy.javaClass.name
                    ),
                    isKey
                )
            }
        val customKafkaProtoGenSerializer =
            CustomKafkaProtoGenSerializer(schema, customKafkaProtobufSerializer)

        /**
         * JSON fields that the message type does not declare are skipped instead of making the
         * merge throw.
         */
        private val parser = JsonFormat.parser().ignoringUnknownFields()

        val stringSerializer: Serializer<String> = Serializer { topic: String?, data: String -> this.serialize(topic, data) }
        override val discriminant: String
            get() = Companion.discriminant

        private fun serialize(topic: String?, data: String): ByteArray {
            // Empty input again short-circuits to an empty byte array.
            if (data.isEmpty()) {
                return ByteArray(0)
            }
            val messageBuilder = this.schema.newMessageBuilder()
            // Malformed JSON, or a value of the wrong type for a field, throws from merge and
            // propagates out of the Kafka serializer.
            this.parser.merge(data, messageBuilder)
            // Unlike the Avro path, no schema id is looked up here; the built message goes
            // straight to the configured serializer.
            return this.customKafkaProtobufSerializer.serialize(topic, messageBuilder.build())
        }

        companion object : Discriminable {
            override val discriminant: String
                get() = "protobuf"
        }
    }

    companion object {
        /**
         * This one message is shared by every Left returned from fromConsumeSerdeType.
         */
        const val msg = "Alrelin does not support this conversion yet. You can contact our support about it."

        /**
         * The list is built once, on first use, and its order is the order that serializers
         * returns.
         */
        private val simpleSerializers: List<String> by lazy {
            listOf(
                Json.discriminant,
                StringSerde.discriminant,
                LongSerde.discriminant,
                DoubleSerde.discriminant,
                FloatSerde.discriminant,
                BytesSerde.discriminant,
                VoidSerde.discriminant
            )
        }

        /**
         * With hasSR true the result has nine entries ending in avro and protobuf; with false it
         * has the seven simple ones.
         */
        fun serializers(hasSR: Boolean) =
            this.simpleSerializers + (if (hasSR) listOf(AvroSR.discriminant, ProtobufSR.discriminant) else emptyList())

        /**
         * The when has no else, so it compiles only while it covers every case. The true cases are
         * exactly those for which fromConsumeSerdeType returns Right, and the two functions must
         * be kept in step. ProtoSR is reported false even though ProtobufSR exists.
         */
        fun supportProducerConversion(serde: ConsumeSerdeTypeModel): Boolean =
            when (serde) {
                is ConsumeSerdeTypeModel.AWSGlueSR -> false
                is ConsumeSerdeTypeModel.AvroEmbedded -> false
                is ConsumeSerdeTypeModel.AvroFromSchema -> false
                is ConsumeSerdeTypeModel.AvroFromSchemaId -> false
                is ConsumeSerdeTypeModel.AvroFromSubject -> false
                is ConsumeSerdeTypeModel.AvroSR -> true
                ConsumeSerdeTypeModel.Bytes -> true
                is ConsumeSerdeTypeModel.CustomSerde -> false
                ConsumeSerdeTypeModel.DoubleSerde -> true
                ConsumeSerdeTypeModel.FloatSerde -> true
                ConsumeSerdeTypeModel.ConsumerOffsetsKey -> false
                ConsumeSerdeTypeModel.ConsumerOffsetsValue -> false
                ConsumeSerdeTypeModel.TransactionStateKey -> false
                ConsumeSerdeTypeModel.TransactionStateValue -> false
                is ConsumeSerdeTypeModel.JsonSR -> false
                ConsumeSerdeTypeModel.Json -> true
                ConsumeSerdeTypeModel.LongSerde -> true

                is ConsumeSerdeTypeModel.ProtoSR -> false
                is ConsumeSerdeTypeModel.ProtobufFromSchema -> false
                ConsumeSerdeTypeModel.StringSerde -> true

                ConsumeSerdeTypeModel.Auto -> false
                ConsumeSerdeTypeModel.None -> false
            }

        /**
         * The result is only a discriminant, not a configured serde. For example, an AvroSR model
         * gives Right("avro"), and the caller still has to build an AvroSR with the schema,
         * strategy and registry settings.
         */
        fun fromConsumeSerdeType(serde: ConsumeSerdeTypeModel): Either<Exception, String> =
            when (serde) {
                is ConsumeSerdeTypeModel.AWSGlueSR -> Exception(msg).left()
                is ConsumeSerdeTypeModel.AvroEmbedded -> Exception(msg).left()
                is ConsumeSerdeTypeModel.AvroFromSchema -> Exception(msg).left()
                is ConsumeSerdeTypeModel.AvroFromSchemaId -> Exception(msg).left()
                is ConsumeSerdeTypeModel.AvroFromSubject -> Exception(msg).left()
                is ConsumeSerdeTypeModel.AvroSR -> AvroSR.discriminant.right()
                ConsumeSerdeTypeModel.Bytes -> BytesSerde.discriminant.right()
                is ConsumeSerdeTypeModel.CustomSerde -> Exception(msg).left()
                ConsumeSerdeTypeModel.DoubleSerde -> DoubleSerde.discriminant.right()
                ConsumeSerdeTypeModel.FloatSerde -> FloatSerde.discriminant.right()
                ConsumeSerdeTypeModel.ConsumerOffsetsKey -> Exception(msg).left()
                ConsumeSerdeTypeModel.ConsumerOffsetsValue -> Exception(msg).left()
                ConsumeSerdeTypeModel.TransactionStateKey -> Exception(msg).left()
                ConsumeSerdeTypeModel.TransactionStateValue -> Exception(msg).left()
                is ConsumeSerdeTypeModel.JsonSR -> Exception(msg).left()
                ConsumeSerdeTypeModel.Json -> Json.discriminant.right()
                ConsumeSerdeTypeModel.LongSerde -> LongSerde.discriminant.right()

                is ConsumeSerdeTypeModel.ProtoSR -> Exception(msg).left()
                is ConsumeSerdeTypeModel.ProtobufFromSchema -> Exception(msg).left()
                ConsumeSerdeTypeModel.StringSerde -> StringSerde.discriminant.right()

                // Auto and None have no fixed producer format, so they are rejected like the other
                // unsupported models.
                ConsumeSerdeTypeModel.Auto -> Exception(msg).left()
                ConsumeSerdeTypeModel.None -> Exception(msg).left()
            }
    }
}
