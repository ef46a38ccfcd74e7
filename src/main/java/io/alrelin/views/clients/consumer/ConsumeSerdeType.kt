/*
 * Defines the closed set of deserializer choices for consuming records, each tagged by a
 * discriminant string, and converts them to and from JSON. Singleton objects stand for choices
 * with no settings; classes hold editable JavaFX properties and add them to JSON in toJSON and
 * read them back in updateModel. The companion groups the choices by DeserializerKind for key and
 * value pickers, classifies them with the isJsonish, isSR and isAvro predicates, and rebuilds a
 * choice from a JSON object or a bare discriminant string. The parsers return the same singletons
 * and fresh class instances.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.models.Discriminable
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.boolean
import tornadofx.string

/**
 * Being sealed, every implementation is declared in this body, so the when-based parsers and
 * predicates in the companion can list each case.
 */
sealed interface ConsumeSerdeType : Discriminable {
    object Auto : ConsumeSerdeType {
        override val discriminant: String = "none"
    }
    object None : ConsumeSerdeType {
        override val discriminant: String = "none"
    }
    object Bytes : ConsumeSerdeType {
        override val discriminant: String = "bytes"
    }
    object Json : ConsumeSerdeType {
        override val discriminant: String = "json"
    }
    object StringSerde : ConsumeSerdeType {
        override val discriminant: String = "string"
    }
    object LongSerde : ConsumeSerdeType {
        override val discriminant: String = "long"
    }
    object FloatSerde : ConsumeSerdeType {
        override val discriminant: String = "float"
    }
    object DoubleSerde : ConsumeSerdeType {
        override val discriminant: String = "double"
    }

    /**
     * Each configurable class keeps its discriminant in a companion object so the parsers can
     * match against it without building an instance; the instance discriminant copies that value
     * so written and parsed JSON agree.
     */
    class AWSGlueSR: ConsumeSerdeType {
        companion object : Discriminable {
            override val discriminant: String = "aws-glue"
        }

        /**
         * Starts with a null value until updateModel or the UI sets it.
         */
        val region = SimpleStringProperty()

        override val discriminant: String = Companion.discriminant

        /**
         * super.toJSON runs first and region is added after it, so this entry sits beside whatever
         * the base implementation writes.
         */
        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("region", region.value)
        }

        /**
         * Reads back the key that toJSON writes; toJSON and updateModel must keep the same key
         * names, or settings are lost on a save and reload.
         */
        override fun updateModel(json: JsonObject) {
            region.value = json.string("region")
        }
    }

    object ProtoSR : ConsumeSerdeType {
        override val discriminant: String = "proto-sr"
    }

    object JsonSR : ConsumeSerdeType {
        override val discriminant: String = "json-sr"
    }

    object AvroSR : ConsumeSerdeType {
        override val discriminant: String = "avro-sr"
    }

    object AvroEmbedded : ConsumeSerdeType {
        override val discriminant: String = "avro-embedded"
    }

    /**
     * The schema text is stored under the key "schema", the same key AvroFromSchema uses.
     */
    class ProtobufFromSchema: ConsumeSerdeType {
        companion object : Discriminable {
            override val discriminant: String = "proto-from-schema"
        }

        val customSchema = SimpleStringProperty()

        override val discriminant: String = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("schema", customSchema.value)
        }

        override fun updateModel(json: JsonObject) {
            customSchema.value = json.string("schema")
        }
    }

    /**
     * Picks an Avro schema by subject name; confluentData is written and read alongside it.
     */
    class AvroFromSubject: ConsumeSerdeType {
        companion object : Discriminable {
            override val discriminant: String = "avro-from-subject"
        }

        val subject = SimpleStringProperty()

        /**
         * Defaults to false until updateModel or the UI changes it.
         */
        val confluentData = SimpleBooleanProperty(false)

        override val discriminant: String = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("subject", subject.value)
            json.add("confluentData", confluentData.value)
        }

        override fun updateModel(json: JsonObject) {
            subject.value = json.string("subject")
            confluentData.value = json.boolean("confluentData")
        }
    }

    /**
     * Holds the schema id as a string property, so no numeric check happens here.
     */
    class AvroFromSchemaId: ConsumeSerdeType {
        companion object : Discriminable {
            override val discriminant: String = "avro-from-schema-id"
        }

        val schemaId = SimpleStringProperty()
        val confluentData = SimpleBooleanProperty(false)

        override val discriminant: String = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("schemaId", schemaId.value)
            json.add("confluentData", confluentData.value)
        }

        override fun updateModel(json: JsonObject) {
            schemaId.value = json.string("schemaId")
            confluentData.value = json.boolean("confluentData")
        }
    }

    /**
     * Carries a user-supplied Avro schema text plus the confluentData flag.
     */
    class AvroFromSchema: ConsumeSerdeType {
        companion object : Discriminable {
            override val discriminant: String = "avro-from-schema"
        }

        val customSchema = SimpleStringProperty()
        val confluentData = SimpleBooleanProperty(false)

        override val discriminant: String = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("schema", customSchema.value)
            json.add("confluentData", confluentData.value)
        }

        override fun updateModel(json: JsonObject) {
            customSchema.value = json.string("schema")
            confluentData.value = json.boolean("confluentData")
        }
    }

    object ConsumerOffsetsKey : ConsumeSerdeType {
        override val discriminant: String = "consumer-offsets-key"
    }

    object ConsumerOffsetsValue : ConsumeSerdeType {
        override val discriminant: String = "consumer-offsets-value"
    }

    object TransactionStateKey : ConsumeSerdeType {
        override val discriminant: String = "transaction-state-key"
    }

    object TransactionStateValue : ConsumeSerdeType {
        override val discriminant: String = "transaction-state-value"
    }

    /**
     * Stores a deserializer class name and its properties as two strings, under the JSON keys
     * "deserClass" and "deserProp".
     */
    class CustomSerde: ConsumeSerdeType {
        companion object : Discriminable {
            override val discriminant: String = "custom-serde"
        }

        val customDeserializerClass = SimpleStringProperty()
        val customDeserializerProperties = SimpleStringProperty()

        override val discriminant: String = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("deserClass", customDeserializerClass.value)
            json.add("deserProp", customDeserializerProperties.value)
        }

        override fun updateModel(json: JsonObject) {
            customDeserializerClass.value = json.string("deserClass")
            customDeserializerProperties.value = json.string("deserProp")
        }
    }

    companion object {
        /**
         * The simple supported deserializers for a topic
         */
        private val simpleDeserializers by lazy {
            // Built once on first use; because the list holds only singleton objects, sharing it
            // between callers shares no editable state.
            mapOf(DeserializerKind.SIMPLE to listOf(
                Json,
                StringSerde,
                Bytes,
                AvroEmbedded,
                FloatSerde,
                DoubleSerde,
                LongSerde,
                None,
            ))
        }

        /**
         * Each call builds new class instances, so property values set on one returned list do not
         * appear in another. With hasSR false, the SCHEMA_REGISTRY entry still exists but lists
         * only AWSGlueSR.
         */
        private fun schemaRegistryDeserializer(hasSR: Boolean) = if (hasSR) {
            // if schema registry has been setup
            mapOf(DeserializerKind.SCHEMA_REGISTRY to listOf(
                JsonSR,
                ProtoSR,
                AvroSR,
                AvroFromSchemaId(),
                AvroFromSubject(),
                AWSGlueSR(),
            ))
        }else {
            // if no schema registry has been setup
            mapOf(DeserializerKind.SCHEMA_REGISTRY to listOf(
                AWSGlueSR(),
            ))
        }

        /**
         * Like schemaRegistryDeserializer, each call returns fresh instances with empty
         * properties.
         */
        private fun userProvidedDeserializer() = mapOf(
            DeserializerKind.USER_PROVIDED_SCHEMA to listOf(
                ProtobufFromSchema(),
                AvroFromSchema(),
                CustomSerde()
            )
        )

        /**
         * Keys get the simple list, plus only the three singleton registry types when hasSR is
         * true; with false the result has no SCHEMA_REGISTRY entry at all.
         */
        fun keyDeserializers(hasSR: Boolean) = simpleDeserializers + if (hasSR) {
            mapOf(DeserializerKind.SCHEMA_REGISTRY to listOf(AvroSR, ProtoSR, JsonSR))
        } else {
            emptyMap()
        }

        /**
         * Merges maps with distinct keys, so nothing is overwritten; iteration order follows
         * insertion: SIMPLE, SCHEMA_REGISTRY, USER_PROVIDED_SCHEMA.
         */
        fun valueDeserializers(hasSR: Boolean): Map<DeserializerKind, List<ConsumeSerdeType>> {
            return simpleDeserializers + schemaRegistryDeserializer(hasSR) + userProvidedDeserializer()
        }

        /**
         * True for Json, every Avro and registry type, the consumer-offsets and transaction-state
         * types, and CustomSerde. For example, AvroFromSchemaId passes through isAvro, while
         * StringSerde, Bytes and ProtobufFromSchema give false.
         */
        fun isJsonish(serdeType: ConsumeSerdeType): Boolean {
            return serdeType is Json ||
                    isAvro(serdeType) ||
                    isSR(serdeType) ||
                    serdeType is ConsumerOffsetsValue ||
                    serdeType is ConsumerOffsetsKey ||
                    serdeType is TransactionStateKey ||
                    serdeType is TransactionStateValue ||
                    serdeType is CustomSerde

        }

        /**
         * Covers only the three registry singletons; AWSGlueSR and the Avro classes that take a
         * subject or schema id are not counted.
         */
        fun isSR(serdeType: ConsumeSerdeType): Boolean {
            return serdeType is AvroSR || serdeType is ProtoSR || serdeType is JsonSR
        }

        /**
         * AvroSR is in both this set and isSR, so it passes either check.
         */
        fun isAvro(serdeType: ConsumeSerdeType): Boolean {
            return serdeType is AvroSR || serdeType is AvroFromSchema || serdeType is AvroFromSchemaId || serdeType is AvroFromSubject || serdeType is AvroEmbedded
        }

        /**
         * Falls back to the given type when from is null, has no "type" key, or holds an
         * unrecognised discriminant. Singletons are returned as they are, while each class is
         * built new and filled by updateModel from the same object.
         */
        fun getSerdeTypeJson(from: JsonObject?, type: ConsumeSerdeType): ConsumeSerdeType {
            if (from == null) {
                return type
            }
            // Read through tornadofx, which yields null for a missing key, so the elvis returns
            // the default.
            val string = from.string("type") ?: return type
            return when (string) {
                None.discriminant -> None
                Auto.discriminant -> Auto
                Bytes.discriminant -> Bytes
                Json.discriminant -> Json
                StringSerde.discriminant -> StringSerde
                LongSerde.discriminant -> LongSerde
                FloatSerde.discriminant -> FloatSerde
                DoubleSerde.discriminant -> DoubleSerde
                AvroSR.discriminant -> AvroSR
                ProtoSR.discriminant -> ProtoSR
                JsonSR.discriminant -> JsonSR
                // The new instance reads its settings from the same from object that carried the
                // "type" key.
                AvroFromSubject.discriminant -> AvroFromSubject::class.java.newInstance().also { it.updateModel(from) }
                AvroFromSchemaId.discriminant -> AvroFromSchemaId::class.java.newInstance().also { it.updateModel(from) }
                AvroFromSchema.discriminant -> AvroFromSchema::class.java.newInstance().also { it.updateModel(from) }
                AvroEmbedded.discriminant -> AvroEmbedded
                AWSGlueSR.discriminant -> AWSGlueSR::class.java.newInstance().also { it.updateModel(from) }
                ProtobufFromSchema.discriminant -> ProtobufFromSchema::class.java.newInstance().also { it.updateModel(from) }
                ConsumerOffsetsKey.discriminant -> ConsumerOffsetsKey
                ConsumerOffsetsValue.discriminant -> ConsumerOffsetsValue
                TransactionStateKey.discriminant -> TransactionStateKey
                TransactionStateValue.discriminant -> TransactionStateValue
                CustomSerde.discriminant -> CustomSerde::class.java.newInstance().also { it.updateModel(from) }
                else -> type
            }
        }

        /**
         * Unlike getSerdeTypeJson, an unknown string gives StringSerde instead of a caller
         * default, and configurable classes come back with empty properties, since no JSON is
         * read.
         */
        fun getSerdeTypeString(serdeTypeString: String): ConsumeSerdeType {
            return when (serdeTypeString) {
                None.discriminant -> None
                Auto.discriminant -> Auto
                Bytes.discriminant -> Bytes
                Json.discriminant -> Json
                StringSerde.discriminant -> StringSerde
                LongSerde.discriminant -> LongSerde
                FloatSerde.discriminant -> FloatSerde
                DoubleSerde.discriminant -> DoubleSerde
                AvroSR.discriminant -> AvroSR
                ProtoSR.discriminant -> ProtoSR
                JsonSR.discriminant -> JsonSR
                AvroFromSubject.discriminant -> AvroFromSubject()
                AvroFromSchemaId.discriminant -> AvroFromSchemaId()
                AvroFromSchema.discriminant -> AvroFromSchema()
                AvroEmbedded.discriminant -> AvroEmbedded
                AWSGlueSR.discriminant -> AWSGlueSR()
                ProtobufFromSchema.discriminant -> ProtobufFromSchema()
                ConsumerOffsetsKey.discriminant -> ConsumerOffsetsKey
                ConsumerOffsetsValue.discriminant -> ConsumerOffsetsValue
                TransactionStateKey.discriminant -> TransactionStateKey
                TransactionStateValue.discriminant -> TransactionStateValue
                CustomSerde.discriminant -> CustomSerde()
                else -> StringSerde
            }
        }
    }
}
