/*
 * Describes three schema formats: Avro, Protobuf and JSON. Each format pairs a display label and a
 * starter schema text with a parser that builds the matching Confluent ParsedSchema subtype.
 * Parsing never throws, because Either.catch turns any exception raised by the schema constructor
 * into a Left. The companion maps a registry type string to a format. It also tells whether a text
 * is still exactly one of the untouched starter schemas.
 */
package io.alrelin.schemaregistry

import arrow.core.Either

import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.json.JsonSchema
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema

sealed interface SchemaFormat<T : ParsedSchema> {
    fun parse(s: String): Either<Throwable, T>
    val label: String
    val defaultSchema: String

    object Avro : SchemaFormat<AvroSchema> {
        override val label: String = "Avro"
        override val defaultSchema: String =
            """{
  "type": "record",
  "name": "MyRecord",
  "namespace": "com.mycompany",
  "fields" : [
    {"name": "id", "type": "long"}
  ]
}"""

        /**
         * Invalid text gives Left holding the constructor's exception, and valid text gives Right
         * with the AvroSchema.
         */
        override fun parse(s: String) = Either.catch { AvroSchema(s) }
    }

    object Protobuf : SchemaFormat<ProtobufSchema> {
        override val label: String = "Protobuf"
        override val defaultSchema: String =
            """syntax = "proto3";

message MyRecord {
  int32 id = 1;
  string createdAt = 2;
  string name = 3;
}"""

        override fun parse(s: String) = Either.catch { ProtobufSchema(s) }
    }

    object Json : SchemaFormat<JsonSchema> {
        override val label: String = "JSON"
        override val defaultSchema: String =
            """{
  "${'$'}id": "https://mycompany.com/myrecord",
  "${'$'}schema": "https://json-schema.org/draft/2019-09/schema",
  "type": "object",
  "title": "MyRecord",
  "description": "Json schema for MyRecord",
  "properties": {
    "id": {
      "type": "string"
    },
    "name": {
      "type": [ "string", "null" ]
    }
  },
  "required": [ "id" ],
  "additionalProperties": false
}"""

        override fun parse(s: String) = Either.catch { JsonSchema(s) }
    }

    companion object {
        // Any type other than PROTOBUF or JSON is treated as Avro
        fun fromUnsafe(type: String): SchemaFormat<*> {
            // Matching is case-sensitive, so a lowercase "json" or "protobuf" also falls through
            // to Avro.
            return when (type) {
                "PROTOBUF" -> Protobuf
                "JSON" -> Json
                else -> Avro
            }
        }

        /**
         * This is a plain string comparison, so a starter schema that has only whitespace changed
         * or one field edited no longer counts as default.
         */
        fun isDefault(schema: String): Boolean =
            schema == Avro.defaultSchema ||
                    schema == Json.defaultSchema ||
                    schema == Protobuf.defaultSchema
    }
}
