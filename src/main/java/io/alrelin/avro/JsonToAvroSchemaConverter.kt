/*
 * Turns a JSON text into the Avro generic value that a schema describes. convert parses the text
 * and calls toAvro, then either returns the value or encodes it in the registry's wire format.
 * toAvro walks the schema and the JSON tree together and sends unions to union, which calls toAvro
 * for each candidate branch. Each step carries a path such as "order.items[2].price". fail puts
 * that path into the IllegalArgumentException it throws, and convert turns anything thrown into a
 * Left.
 */
package io.alrelin.avro

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.apache.avro.LogicalTypes
import org.apache.avro.Schema
import org.apache.avro.generic.GenericContainer
import org.apache.avro.generic.GenericData
import org.apache.avro.generic.GenericDatumWriter
import org.apache.avro.io.EncoderFactory
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime

/**
 * Reads plain JSON (as people write it: union values unwrapped, though {"branch": value} is also
 * accepted) into the Avro value that a schema describes.
 */
object JsonToAvroSchemaConverter {

    private val mapper = ObjectMapper()

    /**
     * Converts [json] to a value of [schema]. A record, enum or fixed comes back as Right, for a
     * schema-registry serializer to write. Any other value (a primitive, array, map or union root)
     * comes back as Left: its bytes already in the registry's wire format (magic byte 0, the
     * 4-byte schema id from [schemaId], then the Avro binary), since those serializers only take
     * records.
     */
    fun convert(json: String, schema: Schema, schemaId: Lazy<Int>): Either<Throwable, Either<ByteArray, Any>> =
        Either.catch {
            val datum = toAvro(mapper.readTree(json), schema, "")
            // A decimal on a fixed schema gives a GenericData.Fixed, which is a GenericContainer,
            // so it is returned as Right too.
            if (datum is GenericContainer && schema.type in listOf(Schema.Type.RECORD, Schema.Type.ENUM, Schema.Type.FIXED)) datum.right()
            else {
                val out = ByteArrayOutputStream()
                // The header is byte 0, then the id as 4 big-endian bytes, so id 7 gives 00 00 00
                // 00 07 before the body. schemaId is only evaluated on this path.
                out.write(0)
                out.write(ByteBuffer.allocate(4).putInt(schemaId.value).array())
                val encoder = EncoderFactory.get().binaryEncoder(out, null)
                GenericDatumWriter<Any?>(schema).write(datum, encoder)
                // The binary encoder buffers its output; without flush the bytes would miss the
                // tail of the body.
                encoder.flush()
                out.toByteArray().left()
            }
        }

    private fun fail(path: String, msg: String): Nothing =
        throw IllegalArgumentException("${path.ifEmpty { "<root>" }}: $msg")

    private fun toAvro(node: JsonNode?, schema: Schema, path: String): Any? {
        val n = node?.takeUnless { it.isMissingNode }
        // Logical types also take text. Timestamp-millis "1970-01-01T00:00:01.5Z" gives 1500, and
        // timestamp-micros with the same text gives 1 * 1_000_000 + 500_000_000 / 1_000 =
        // 1_500_000. Date "1970-01-02" gives 1 and time-millis "00:00:01.5" gives 1500. Other
        // forms, such as a plain number, fall through to the underlying type.
        when (val logical = schema.logicalType) {
            is LogicalTypes.TimestampMillis -> if (n?.isTextual == true) return Instant.parse(n.asText()).toEpochMilli()
            is LogicalTypes.TimestampMicros -> if (n?.isTextual == true) return Instant.parse(n.asText()).let { it.epochSecond * 1_000_000 + it.nano / 1_000 }
            is LogicalTypes.Date -> if (n?.isTextual == true) return LocalDate.parse(n.asText()).toEpochDay().toInt()
            is LogicalTypes.TimeMillis -> if (n?.isTextual == true) return (LocalTime.parse(n.asText()).toNanoOfDay() / 1_000_000).toInt()
            is LogicalTypes.Decimal -> if (n?.isNumber == true || n?.isTextual == true) {
                // setScale without a rounding mode throws ArithmeticException when the value has
                // more fractional digits than the scale. For example, 1.5 at scale 2 gives
                // unscaled 150, whose two's-complement bytes are 0x00 0x96.
                val unscaled = BigDecimal(n.asText()).setScale(logical.scale).unscaledValue().toByteArray()
                // For fixed, the bytes are padded on the left to fixedSize by sign extension: 0x00
                // for a non-negative value, 0xFF (-1) for a negative one. So 150 in a 4-byte fixed
                // is 00 00 00 96.
                return if (schema.type == Schema.Type.FIXED) GenericData.Fixed(schema, ByteArray(schema.fixedSize - unscaled.size) { if (unscaled[0] < 0) -1 else 0 } + unscaled)
                else ByteBuffer.wrap(unscaled)
            }
        }
        return when (schema.type) {
            Schema.Type.NULL -> if (n == null || n.isNull) null else fail(path, "expected null")
            Schema.Type.UNION -> union(n, schema, path)
            else -> {
                // This is where a required field that is missing and has no default fails, with
                // its path.
                if (n == null || n.isNull) fail(path, "expected a value of type ${schema.type.getName()}, got null")
                when (schema.type) {
                    Schema.Type.RECORD -> {
                        if (!n.isObject) fail(path, "expected an object for record ${schema.fullName}")
                        GenericData.Record(schema).apply {
                            schema.fields.forEach { field ->
                                val fieldPath = if (path.isEmpty()) field.name() else "$path.${field.name()}"
                                // get returns null only for an absent key; an explicit JSON null
                                // is a node, so it does not take the default.
                                val v = n.get(field.name())
                                when {
                                    v != null -> put(field.pos(), toAvro(v, field.schema(), fieldPath))
                                    field.hasDefaultValue() -> put(field.pos(), GenericData.get().deepCopy(field.schema(), GenericData.get().getDefaultValue(field)))
                                    else -> put(field.pos(), toAvro(null, field.schema(), fieldPath))
                                }
                            }
                        }
                    }
                    Schema.Type.ENUM -> n.asText().let {
                        if (!schema.hasEnumSymbol(it)) fail(path, "'$it' is not a symbol of ${schema.fullName}")
                        GenericData.EnumSymbol(schema, it)
                    }
                    Schema.Type.ARRAY -> {
                        if (!n.isArray) fail(path, "expected an array")
                        GenericData.Array<Any?>(schema, n.mapIndexed { i, e -> toAvro(e, schema.elementType, "$path[$i]") })
                    }
                    Schema.Type.MAP -> {
                        if (!n.isObject) fail(path, "expected an object for a map")
                        n.fields().asSequence().associate { (k, v) -> k to toAvro(v, schema.valueType, "$path.$k") }
                    }
                    // Each character becomes one ISO-8859-1 byte, the same mapping AvroToJson uses
                    // when it writes bytes and fixed.
                    Schema.Type.FIXED -> n.asText().toByteArray(Charsets.ISO_8859_1).let {
                        if (it.size != schema.fixedSize) fail(path, "expected ${schema.fixedSize} bytes")
                        GenericData.Fixed(schema, it)
                    }
                    Schema.Type.STRING -> if (n.isValueNode) n.asText() else fail(path, "expected a string")
                    Schema.Type.BYTES -> ByteBuffer.wrap(n.asText().toByteArray(Charsets.ISO_8859_1))
                    // Both checks are needed: 1.0 is rejected as not integral, and 3000000000 as
                    // outside the int range.
                    Schema.Type.INT -> if (n.canConvertToInt() && n.isIntegralNumber) n.intValue() else fail(path, "expected an int")
                    Schema.Type.LONG -> if (n.canConvertToLong() && n.isIntegralNumber) n.longValue() else fail(path, "expected a long")
                    Schema.Type.FLOAT -> if (n.isNumber) n.floatValue() else fail(path, "expected a float")
                    Schema.Type.DOUBLE -> if (n.isNumber) n.doubleValue() else fail(path, "expected a double")
                    Schema.Type.BOOLEAN -> if (n.isBoolean) n.booleanValue() else fail(path, "expected a boolean")
                    else -> fail(path, "unsupported type ${schema.type}")
                }
            }
        }
    }

    private fun union(n: JsonNode?, schema: Schema, path: String): Any? {
        if (n == null || n.isNull) {
            return if (schema.types.any { it.type == Schema.Type.NULL }) null else fail(path, "null is not allowed here")
        }
        // The Avro JSON encoding: {"branch name": value}.
        if (n.isObject && n.size() == 1) {
            val (name, value) = n.fields().next()
            // The return inside runCatching leaves union on success. If the inner value fails to
            // convert, the failure is dropped and the whole object is tried against the branches
            // below.
            schema.types.find { it.fullName == name || it.type.getName() == name }?.let { branch ->
                runCatching { return toAvro(value, branch, path) }
            }
        }
        val errors = mutableListOf<String>()
        // Non-null branches are tried in schema order, and the first that converts wins. So for
        // ["null","string","int"] the JSON 5 becomes the string "5". Only an
        // IllegalArgumentException moves on to the next branch; any other exception ends the
        // conversion.
        schema.types.filter { it.type != Schema.Type.NULL }.forEach { branch ->
            try {
                return toAvro(n, branch, path)
            } catch (e: IllegalArgumentException) {
                errors += e.message.orEmpty()
            }
        }
        fail(path, "matches no branch of the union: ${errors.joinToString("; ")}")
    }
}
