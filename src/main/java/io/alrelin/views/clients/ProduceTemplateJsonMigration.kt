/*
 * Upgrades a version-0 produce template JSON object to version 1. The flat legacy fields for key
 * and value are folded into a ProduceDataOptions object stored under key.options or value.options,
 * and then those flat fields are removed. These fields are the raw text, the serializer
 * discriminant and the Avro strategy and subject. Each side is migrated only when its options
 * object is absent, and the result always carries v set to 1. ProduceTemplate.updateModel calls
 * this before reading any field.
 */
package io.alrelin.views.clients

import javax.json.Json
import javax.json.JsonObject

import tornadofx.jsonObject
import tornadofx.string

object ProduceTemplateJsonMigration {

    fun v0_to_v1(json: JsonObject): JsonObject {
        // The builder starts with all of json's mappings, so keys this method does not touch, such
        // as name or topic, pass through unchanged.
        val builder = Json.createObjectBuilder(json)

        // Handle key migration
        val keyOptions = json.jsonObject("key.options")
        // When key.options is already present, the legacy key fields are left in place and are
        // never read.
        if (keyOptions == null) {
            val keyString = json.string("key")
            // A missing serializer is treated as the string serde, and an unrecognised one also
            // ends up as string data in the else branch.
            val keyType = json.string("key.serializer") ?: ProduceSerdeType.StringSerde.discriminant
            val keySettings = when (keyType) {
                ProduceSerdeType.StringSerde.discriminant -> ProduceDataSettings.StringDataSettings(fixed = keyString)
                // A failed parse gives a null fixed value instead of an error: key "abc" with the
                // Long serde yields fixed = null.
                ProduceSerdeType.LongSerde.discriminant -> ProduceDataSettings.LongDataSettings(fixed = keyString?.toLongOrNull())
                ProduceSerdeType.DoubleSerde.discriminant -> ProduceDataSettings.DoubleDataSettings(fixed = keyString?.toDoubleOrNull())
                // Float text is parsed as a Double and then narrowed to Float.
                ProduceSerdeType.FloatSerde.discriminant -> ProduceDataSettings.FloatDataSettings(fixed = keyString?.toDoubleOrNull()?.toFloat())
                ProduceSerdeType.BytesSerde.discriminant -> ProduceDataSettings.BytesDataSettings(fixed = keyString)
                ProduceSerdeType.Json.discriminant -> ProduceDataSettings.JsonDataSettings(fixed = keyString)
                ProduceSerdeType.AvroSR.discriminant -> ProduceDataSettings.AvroDataSettings(
                    key = true,
                    strategy = json.string("key.avro.strategy"),
                    fixed = keyString,
                    subject = json.string("key.avro.subject")
                )
                // The void serde keeps no key text at all.
                ProduceSerdeType.VoidSerde.discriminant -> ProduceDataSettings.VoidDataSettings()
                else -> ProduceDataSettings.StringDataSettings(fixed = keyString)
            }
            // Removals apply to the builder only; the value check below still reads the original
            // json.
            builder.apply {
                ProduceDataOptions(keySettings).let{
                    remove("key.avro.subject")
                    remove("key.avro.strategy")
                    remove("key.serializer")
                    remove("key")
                    add("key.options", it.toJSON())
                }
            }
        }

        // Handle value migration
        val valueOptions = json.jsonObject("value.options")
        if (valueOptions == null) {
            val valueString = json.string("value")
            val valueType = json.string("value.serializer") ?: ProduceSerdeType.StringSerde.discriminant
            val valueSettings = when (valueType) {
                ProduceSerdeType.StringSerde.discriminant -> ProduceDataSettings.StringDataSettings(fixed = valueString)
                ProduceSerdeType.LongSerde.discriminant -> ProduceDataSettings.LongDataSettings(fixed = valueString?.toLongOrNull())
                ProduceSerdeType.DoubleSerde.discriminant -> ProduceDataSettings.DoubleDataSettings(fixed = valueString?.toDoubleOrNull())
                ProduceSerdeType.FloatSerde.discriminant -> ProduceDataSettings.FloatDataSettings(fixed = valueString?.toDoubleOrNull()?.toFloat())
                ProduceSerdeType.BytesSerde.discriminant -> ProduceDataSettings.BytesDataSettings(fixed = valueString)
                ProduceSerdeType.Json.discriminant -> ProduceDataSettings.JsonDataSettings(fixed = valueString)
                ProduceSerdeType.VoidSerde.discriminant -> ProduceDataSettings.VoidDataSettings()
                // Same mapping as for the key, but with key = false and the value.avro.* strategy
                // and subject.
                ProduceSerdeType.AvroSR.discriminant -> ProduceDataSettings.AvroDataSettings(
                    key = false,
                    strategy = json.string("value.avro.strategy"),
                    fixed = valueString,
                    subject = json.string("value.avro.subject")
                )

                else -> ProduceDataSettings.StringDataSettings(fixed = valueString)
            }
            builder.apply {
                ProduceDataOptions(valueSettings).let{
                    remove("value.avro.subject")
                    remove("value.avro.strategy")
                    remove("value.serializer")
                    remove("value")
                    add("value.options", it.toJSON())
                }
            }
        }

        // Update version
        builder.add("v", 1)

        return builder.build()
    }
}
