/*
 * Stores producer payload settings as JSON with javax.json, and reads them back. Each subclass
 * names its format in type and adds only its own fields through writeFields; encodeToString writes
 * type and generationEnabled before calling it. decodeFromString parses the text and decode
 * dispatches on type, filling each absent option with a default, so JSON that lacks fields still
 * reads back. Floats, doubles and the fixed bytes are stored as strings (the bytes as Base64), and
 * text() accepts both string and number forms. Charsets values go out as names through charsetName
 * and come back through charsetOf.
 */
package io.alrelin.producer.kafka

import io.alrelin.generation.Charsets
import io.alrelin.generation.GeneratorOptions
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import java.io.StringReader
import java.util.Base64
import javax.json.Json
import javax.json.JsonNumber
import javax.json.JsonObject
import javax.json.JsonObjectBuilder
import javax.json.JsonString
import javax.json.JsonValue
import org.apache.kafka.common.utils.Bytes
import scala.Option

/**
 * How the key or the value of produced records is made: a fixed payload, or random data drawn
 * from the generator options when generation is enabled. Stored as JSON with [encodeToString] and
 * read back with [decodeFromString].
 */
sealed class ProduceDataSettings(private val generationEnabled: Boolean) {
    /**
     * Kept in the base class so encodeToString can write it for every subclass.
     */
    fun generationEnabled(): Boolean = generationEnabled

    /** The format name written as "type" in the JSON. */
    internal abstract val type: String

    /**
     * Called on the builder that already holds type and generationEnabled; a subclass adding
     * either key again would replace the value encodeToString wrote.
     */
    internal abstract fun writeFields(json: JsonObjectBuilder)

    class StringProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<String>,
        private val options: GeneratorOptions.StringGeneratorOptions
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<String> = fixed
        fun options(): GeneratorOptions.StringGeneratorOptions = options
        // Must match the "string" branch of decode; stored settings with a type decode doesn't
        // know give a Left.
        override val type get() = "string"
        override fun writeFields(json: JsonObjectBuilder) {
            // Written only when present; decode turns an absent "fixed" back into an empty Option.
            fixed.toNullable()?.let { json.add("fixed", it) }
            // The charset goes out by name from charsetName; any Charsets other than unicode and
            // ascii is written as "alphanum".
            json.add("options", Json.createObjectBuilder()
                .add("minLength", options.minLength())
                .add("maxLength", options.maxLength())
                .add("charset", charsetName(options.charset())))
        }
    }

    class LongProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<Long>,
        private val options: GeneratorOptions.LongGeneratorOptions
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<Long> = fixed
        fun options(): GeneratorOptions.LongGeneratorOptions = options
        override val type get() = "long"
        override fun writeFields(json: JsonObjectBuilder) {
            // Written as a JSON number; decode reads it with longValueExact, which throws, and so
            // gives a Left, when the number has a fraction or is out of the Long range.
            fixed.toNullable()?.let { json.add("fixed", it) }
            json.add("options", Json.createObjectBuilder().add("min", options.min()).add("max", options.max()))
        }
    }

    class FloatProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<Float>,
        private val options: GeneratorOptions.FloatGeneratorOptions
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<Float> = fixed
        fun options(): GeneratorOptions.FloatGeneratorOptions = options
        override val type get() = "float"
        // Floats are written as their text, so the stored value reads back exactly
        override fun writeFields(json: JsonObjectBuilder) {
            fixed.toNullable()?.let { json.add("fixed", it.toString()) }
            // JSON numbers can't hold NaN or infinities, but their text ("NaN", "Infinity") parses
            // back with toFloat, so min and max round-trip too.
            json.add("options", Json.createObjectBuilder().add("min", options.min().toString()).add("max", options.max().toString()))
        }
    }

    class DoubleProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<Double>,
        private val options: GeneratorOptions.DoubleGeneratorOptions
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<Double> = fixed
        fun options(): GeneratorOptions.DoubleGeneratorOptions = options
        override val type get() = "double"
        override fun writeFields(json: JsonObjectBuilder) {
            fixed.toNullable()?.let { json.add("fixed", it.toString()) }
            json.add("options", Json.createObjectBuilder().add("min", options.min().toString()).add("max", options.max().toString()))
        }
    }

    class BytesProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<Bytes>,
        private val options: GeneratorOptions.BytesGeneratorOptions
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<Bytes> = fixed
        fun options(): GeneratorOptions.BytesGeneratorOptions = options
        override val type get() = "bytes"
        override fun writeFields(json: JsonObjectBuilder) {
            // it.get() is the wrapped array; the bytes are stored as Base64 text and decoded with
            // the matching Base64 decoder.
            fixed.toNullable()?.let { json.add("fixed", Base64.getEncoder().encodeToString(it.get())) }
            // The byte bounds are stored as ints (defaults -128 and 127); decode narrows them with
            // toByte, so an edited 200 would read back as 200 - 256 = -56.
            json.add("options", Json.createObjectBuilder()
                .add("minLength", options.minLength())
                .add("maxLength", options.maxLength())
                .add("min", options.min().toInt())
                .add("max", options.max().toInt()))
        }
    }

    class JsonProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<String>
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<String> = fixed
        override val type get() = "json"
        override fun writeFields(json: JsonObjectBuilder) {
            // Only the fixed text is stored; decode builds this type from "fixed" alone.
            fixed.toNullable()?.let { json.add("fixed", it) }
        }
    }

    /** Avro through the schema registry: the schema is the latest of the subject. */
    class AvroProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<String>,
        val isKey: Boolean,
        private val subject: Option<String>,
        private val strategy: Option<String>
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<String> = fixed
        fun subject(): Option<String> = subject
        fun strategy(): Option<String> = strategy
        override val type get() = "avro"
        /**
         * Avro and Protobuf share writeSchemaFields, so their JSON differs only in the "type"
         * value.
         */
        override fun writeFields(json: JsonObjectBuilder) = writeSchemaFields(json, fixed, isKey, subject, strategy)
    }

    /** Protobuf through the schema registry: the schema is the latest of the subject. */
    class ProtobufProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<String>,
        val isKey: Boolean,
        private val subject: Option<String>,
        private val strategy: Option<String>
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<String> = fixed
        fun subject(): Option<String> = subject
        fun strategy(): Option<String> = strategy
        override val type get() = "protobuf"
        override fun writeFields(json: JsonObjectBuilder) = writeSchemaFields(json, fixed, isKey, subject, strategy)
    }

    /** The null payload. */
    class VoidProducerSettings(
        generationEnabled: Boolean,
        private val fixed: Option<Unit>,
        private val options: GeneratorOptions.VoidGeneratorOptions
    ) : ProduceDataSettings(generationEnabled) {
        fun fixed(): Option<Unit> = fixed
        fun options(): GeneratorOptions.VoidGeneratorOptions = options
        /**
         * The type name is the text "null", not a JSON null.
         */
        override val type get() = "null"
        /**
         * Nothing stored: decode rebuilds this type with an empty fixed value and new
         * VoidGeneratorOptions whatever else the JSON holds.
         */
        override fun writeFields(json: JsonObjectBuilder) {}
    }

    companion object {
        @JvmStatic
        fun encodeToString(settings: ProduceDataSettings): String {
            val json = Json.createObjectBuilder()
                .add("type", settings.type)
                .add("generationEnabled", settings.generationEnabled())
            // The subclass adds its fields to the same builder before build, so everything ends up
            // in one flat object.
            settings.writeFields(json)
            return json.build().toString()
        }

        /**
         * Reads what [encodeToString] wrote. Malformed JSON, an unknown type or a field of the
         * wrong kind gives the Left.
         */
        @JvmStatic
        fun decodeFromString(json: String): scala.util.Either<Throwable, ProduceDataSettings> =
            try {
                // The reader is closed after readObject; bad syntax or a top-level value that is
                // not an object throws, which the catch below turns into the Left.
                scala.util.Right(decode(Json.createReader(StringReader(json)).use { it.readObject() }))
            } catch (e: Exception) {
                // Only Exceptions become a Left; Errors still propagate.
                scala.util.Left(e)
            }

        /**
         * With the default options, the string type draws 20 to 50 alphanum characters, long and
         * the floating types span their full range, and bytes draw 128 to 1024 bytes from -128 to
         * 127. getInt and getBoolean with a default also fall back when a value is of the wrong
         * kind: {"minLength": "30"} gives 20, not 30.
         */
        private fun decode(json: JsonObject): ProduceDataSettings {
            // A missing or non-boolean value reads as false, as settings written without the field
            // had no generation.
            val generationEnabled = json.getBoolean("generationEnabled", false)
            // Types that write no options (json, avro, protobuf, null) get an empty object, so the
            // defaults below apply; an "options" value that is not an object throws, giving a
            // Left.
            val options = json.getJsonObject("options") ?: Json.createObjectBuilder().build()
            // getString throws when "type" is missing or not a string, which decodeFromString
            // reports as a Left.
            return when (val type = json.getString("type")) {
                "string" -> StringProducerSettings(
                    generationEnabled,
                    json.text("fixed").toOption(),
                    GeneratorOptions.StringGeneratorOptions(
                        options.getInt("minLength", 20),
                        options.getInt("maxLength", 50),
                        charsetOf(options.text("charset"))
                    )
                )
                "long" -> LongProducerSettings(
                    generationEnabled,
                    (json["fixed"] as? JsonNumber)?.longValueExact().toOption(),
                    GeneratorOptions.LongGeneratorOptions(
                        (options["min"] as? JsonNumber)?.longValueExact() ?: Long.MIN_VALUE,
                        (options["max"] as? JsonNumber)?.longValueExact() ?: Long.MAX_VALUE
                    )
                )
                "float" -> FloatProducerSettings(
                    generationEnabled,
                    json.text("fixed")?.toFloat().toOption(),
                    GeneratorOptions.FloatGeneratorOptions(
                        options.text("min")?.toFloat() ?: -Float.MAX_VALUE,
                        options.text("max")?.toFloat() ?: Float.MAX_VALUE
                    )
                )
                "double" -> DoubleProducerSettings(
                    generationEnabled,
                    json.text("fixed")?.toDouble().toOption(),
                    GeneratorOptions.DoubleGeneratorOptions(
                        options.text("min")?.toDouble() ?: -Double.MAX_VALUE,
                        options.text("max")?.toDouble() ?: Double.MAX_VALUE
                    )
                )
                "bytes" -> BytesProducerSettings(
                    generationEnabled,
                    json.text("fixed")?.let { Bytes.wrap(Base64.getDecoder().decode(it)) }.toOption(),
                    GeneratorOptions.BytesGeneratorOptions(
                        options.getInt("minLength", 128),
                        options.getInt("maxLength", 1024),
                        options.getInt("min", Byte.MIN_VALUE.toInt()).toByte(),
                        options.getInt("max", Byte.MAX_VALUE.toInt()).toByte()
                    )
                )
                "json" -> JsonProducerSettings(generationEnabled, json.text("fixed").toOption())
                "avro" -> AvroProducerSettings(
                    generationEnabled,
                    json.text("fixed").toOption(),
                    json.getBoolean("isKey", false),
                    json.text("subject").toOption(),
                    json.text("strategy").toOption()
                )
                "protobuf" -> ProtobufProducerSettings(
                    generationEnabled,
                    json.text("fixed").toOption(),
                    json.getBoolean("isKey", false),
                    json.text("subject").toOption(),
                    json.text("strategy").toOption()
                )
                "null" -> VoidProducerSettings(generationEnabled, Option.empty(), GeneratorOptions.VoidGeneratorOptions())
                else -> throw IllegalArgumentException("Unknown producer data type: $type")
            }
        }

        /**
         * fixed, subject and strategy are left out when empty, while isKey is always written;
         * decode reads a missing isKey as false.
         */
        private fun writeSchemaFields(json: JsonObjectBuilder, fixed: Option<String>, isKey: Boolean, subject: Option<String>, strategy: Option<String>) {
            fixed.toNullable()?.let { json.add("fixed", it) }
            json.add("isKey", isKey)
            subject.toNullable()?.let { json.add("subject", it) }
            strategy.toNullable()?.let { json.add("strategy", it) }
        }

        /**
         * Gives the text of a value whatever its JSON kind. A string gives its content without
         * quotes, and a number its literal, so a float stored as 1.5 still parses through "1.5".
         * Other values give their JSON text, which toFloat or Base64 then reject. A missing key or
         * JSON null gives null.
         */
        private fun JsonObject.text(key: String): String? =
            when (val v = this[key]) {
                null, JsonValue.NULL -> null
                is JsonString -> v.string
                else -> v.toString()
            }

        /**
         * Matched by equality with the Charsets values; alphaNum and any other value fall into the
         * else branch.
         */
        private fun charsetName(charsets: Charsets): String = when (charsets) {
            Charsets.unicode() -> "unicode"
            Charsets.ascii() -> "ascii"
            else -> "alphanum"
        }

        /**
         * A missing or unknown name falls back to alphaNum, so unicode and ascii round-trip
         * exactly and everything else comes back as alphaNum.
         */
        private fun charsetOf(name: String?): Charsets = when (name) {
            "unicode" -> Charsets.unicode()
            "ascii" -> Charsets.ascii()
            else -> Charsets.alphaNum()
        }
    }
}
