package io.alrelin.avro

import arrow.core.Either
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.apache.avro.Schema
import org.apache.avro.SchemaBuilder

/**
 * Guesses an Avro schema from a JSON document.
 */
object SchemaInferenceService {

    private val mapper = ObjectMapper()

    /**
     * The root object becomes the record "Record", each nested object a record named after its
     * field (unique names are kept by numbering), arrays take the type of their first element
     * (string when empty), integers become int or long, other numbers double, and a null becomes
     * an optional string. An array of documents infers from its first one.
     */
    fun inferFromJson(json: String): Either<Throwable, Schema> = Either.catch {
        val root = mapper.readTree(json) ?: throw IllegalArgumentException("Empty JSON")
        // Only the first element of a top-level array is used. An empty array, or one of scalars,
        // stays the root and fails the object check.
        val doc = if (root.isArray && root.size() > 0 && root[0].isObject) root[0] else root
        if (!doc.isObject) throw IllegalArgumentException("A JSON object is needed to infer a record")
        Inference().type(doc, "Record")
    }

    private class Inference {
        private val usedNames = mutableSetOf<String>()

        private fun recordName(hint: String): String {
            // E.g. "order-items" becomes "OrderItems" and "2nd" becomes "R2nd". A hint with no
            // letters or digits becomes "R".
            val base = hint.split(Regex("[^A-Za-z0-9]+")).filter { it.isNotEmpty() }
                .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
                .let { if (it.isEmpty() || it[0].isDigit()) "R$it" else it }
            var name = base
            var i = 2
            // add is false for a name already taken, so a second "Address" becomes "Address2",
            // then "Address3".
            while (!usedNames.add(name)) name = base + i++
            return name
        }

        /**
         * E.g. "first-name" becomes "first_name" and "1st" becomes "_1st". Two keys can map to the
         * same field name; the builder then throws, which comes back as Left.
         */
        private fun fieldName(name: String): String =
            name.replace(Regex("[^A-Za-z0-9_]"), "_").let { if (it.isEmpty() || it[0].isDigit()) "_$it" else it }

        fun type(node: JsonNode, hint: String): Schema = when {
            node.isObject -> {
                var fields = SchemaBuilder.record(recordName(hint)).fields()
                node.fields().forEach { (name, value) ->
                    val schema = type(value, name)
                    // Only a null value infers a union. Its default must match the first branch,
                    // which is null here.
                    fields = if (schema.type == Schema.Type.UNION) fields.name(fieldName(name)).type(schema).withDefault(null)
                    else fields.name(fieldName(name)).type(schema).noDefault()
                }
                fields.endRecord()
            }
            // Only the first element is looked at. A record element is named after the array's
            // field, e.g. "items" gives "Items".
            node.isArray -> Schema.createArray(if (node.size() > 0) type(node[0], hint) else Schema.create(Schema.Type.STRING))
            node.isBoolean -> Schema.create(Schema.Type.BOOLEAN)
            // isInt holds only for values that fit in an int. Larger integers, BigInteger ones
            // included, become long.
            node.isInt -> Schema.create(Schema.Type.INT)
            node.isIntegralNumber -> Schema.create(Schema.Type.LONG)
            node.isNumber -> Schema.create(Schema.Type.DOUBLE)
            node.isNull -> Schema.createUnion(Schema.create(Schema.Type.NULL), Schema.create(Schema.Type.STRING))
            else -> Schema.create(Schema.Type.STRING)
        }
    }
}
