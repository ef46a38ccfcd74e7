/*
 * Turns Avro generic values into Jackson trees, then into JSON text. toString starts toJson with
 * no schema, and toJson recurses through records, maps and collections. For each field, element or
 * map value it passes down that value's schema, after branch has picked the union branch the value
 * belongs to. Where a schema with a logical type is known and readable logical types are asked
 * for, readable renders the value first; otherwise the value's runtime class decides its JSON
 * form.
 */
package io.alrelin.avro

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import org.apache.avro.LogicalTypes
import org.apache.avro.Schema
import org.apache.avro.generic.GenericData
import org.apache.avro.generic.GenericEnumSymbol
import org.apache.avro.generic.GenericFixed
import org.apache.avro.generic.GenericRecord
import java.math.BigDecimal
import java.math.BigInteger
import java.nio.ByteBuffer
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime

/**
 * Avro values as plain JSON, the way people write them: a union value is written as itself
 * (no {"type": value} wrapper), bytes and fixed as text.
 */
object AvroToJson {

    /**
     * [includeNullFields]: write the record fields whose value is null (else leave them out).
     * [readableLogicalTypes]: write dates, times, timestamps as ISO-8601 text and decimals as
     * numbers (else their raw int/long/bytes).
     */
    data class Options(val includeNullFields: Boolean, val readableLogicalTypes: Boolean)

    private val mapper = ObjectMapper()
    private val nodes = JsonNodeFactory.instance

    /** One value (a record, a list of values, a primitive) as JSON text. */
    fun toString(value: Any?, options: Options): String = mapper.writeValueAsString(toJson(value, null, options))

    /**
     * The schema is null at the root and under any map or collection reached without one. So
     * logical types are rendered only for values reached through a record field.
     */
    private fun toJson(value: Any?, schema: Schema?, options: Options): JsonNode {
        if (value == null) return nodes.nullNode()
        val logical = schema?.takeIf { options.readableLogicalTypes }?.logicalType
        // readable gives null when the value's class does not fit the logical type (an Int under
        // timestamp-millis, say), and the plain conversion below is used instead.
        if (logical != null) readable(value, schema, logical)?.let { return it }
        return when (value) {
            is GenericRecord -> nodes.objectNode().apply {
                value.schema.fields.forEach { field ->
                    val v = value.get(field.pos())
                    // Null fields are left out unless includeNullFields is set. Narrowing the
                    // field's schema to its value's union branch lets a field typed ["null",
                    // timestamp-millis long] still be written as a timestamp.
                    if (v != null || options.includeNullFields) set<JsonNode>(field.name(), toJson(v, branch(field.schema(), v), options))
                }
            }
            is GenericEnumSymbol<*> -> nodes.textNode(value.toString())
            is GenericFixed -> nodes.textNode(String(value.bytes(), Charsets.ISO_8859_1))
            is ByteBuffer -> nodes.textNode(String(value.duplicate().let { b -> ByteArray(b.remaining()).also { b.get(it) } }, Charsets.ISO_8859_1))
            is ByteArray -> nodes.textNode(String(value, Charsets.ISO_8859_1))
            is Map<*, *> -> nodes.objectNode().apply {
                val valueSchema = schema?.takeIf { it.type == Schema.Type.MAP }?.valueType
                // Only a MAP schema gives a value schema, and keys are written with toString.
                value.forEach { (k, v) -> set<JsonNode>(k.toString(), toJson(v, valueSchema?.let { branch(it, v) }, options)) }
            }
            is Collection<*> -> nodes.arrayNode().apply {
                val elementSchema = schema?.takeIf { it.type == Schema.Type.ARRAY }?.elementType
                value.forEach { add(toJson(it, elementSchema?.let { s -> branch(s, it) }, options)) }
            }
            is CharSequence -> nodes.textNode(value.toString())
            is Boolean -> nodes.booleanNode(value)
            is Int -> nodes.numberNode(value)
            is Long -> nodes.numberNode(value)
            is Float -> nodes.numberNode(value)
            is Double -> nodes.numberNode(value)
            else -> nodes.textNode(value.toString())
        }
    }

    /** The branch of a union that a value belongs to (the schema itself when not a union). */
    private fun branch(schema: Schema, value: Any?): Schema =
        if (schema.type == Schema.Type.UNION) {
            try {
                // resolveUnion gives the index of the branch that fits the value's runtime type.
                // If it throws, the union itself is kept; a union has no logical type, so the
                // value is then written plainly.
                schema.types[GenericData.get().resolveUnion(schema, value)]
            } catch (e: Exception) {
                schema
            }
        } else schema

    /**
     * Examples: date 1 gives "1970-01-02"; time-millis 1500 is nano of day 1_500_000_000, giving
     * "00:00:01.500"; timestamp-micros 1_500_000 gives "1970-01-01T00:00:01.500Z". A scale-2
     * decimal whose bytes are 0x00 0x96 is the two's-complement 150, written as 1.50.
     */
    private fun readable(value: Any, schema: Schema, logical: org.apache.avro.LogicalType): JsonNode? = when (logical) {
        is LogicalTypes.Date -> (value as? Int)?.let { nodes.textNode(LocalDate.ofEpochDay(it.toLong()).toString()) }
        is LogicalTypes.TimeMillis -> (value as? Int)?.let { nodes.textNode(LocalTime.ofNanoOfDay(it * 1_000_000L).toString()) }
        is LogicalTypes.TimeMicros -> (value as? Long)?.let { nodes.textNode(LocalTime.ofNanoOfDay(it * 1_000L).toString()) }
        is LogicalTypes.TimestampMillis -> (value as? Long)?.let { nodes.textNode(Instant.ofEpochMilli(it).toString()) }
        is LogicalTypes.TimestampMicros -> (value as? Long)?.let { nodes.textNode(Instant.ofEpochSecond(0, it * 1_000L).toString()) }
        is LogicalTypes.Decimal -> when (value) {
            is ByteBuffer -> nodes.numberNode(BigDecimal(BigInteger(value.duplicate().let { b -> ByteArray(b.remaining()).also { b.get(it) } }), logical.scale))
            is GenericFixed -> nodes.numberNode(BigDecimal(BigInteger(value.bytes()), logical.scale))
            else -> null
        }
        else -> null
    }
}
