// Stands in for Confluent's schema-registry AvroSchemaUtils (io.confluent.kafka.schemaregistry.avro), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.avro

import org.apache.avro.Schema
import org.apache.avro.generic.GenericContainer
import org.apache.avro.generic.GenericDatumWriter
import org.apache.avro.io.EncoderFactory
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object AvroSchemaUtils {

    /**
     * The Avro JSON encoding of a value (unions keep their branch names, e.g. {"string": "x"}):
     * a record/enum/fixed is written with its own schema, a collection as a JSON array of its
     * elements, a primitive with its primitive schema.
     */
    @JvmStatic
    fun toJson(value: Any?): ByteArray {
        val out = ByteArrayOutputStream()
        write(value, out)
        return out.toByteArray()
    }

    private fun write(value: Any?, out: ByteArrayOutputStream) {
        if (value is Collection<*>) {
            out.write('['.code)
            value.forEachIndexed { i, element ->
                if (i > 0) out.write(','.code)
                write(element, out)
            }
            out.write(']'.code)
            return
        }
        // A null value is written here as the JSON text null, unlike Confluent's toJson, which
        // returns null for a null value.
        val schema = schemaOf(value)
        val encoder = EncoderFactory.get().jsonEncoder(schema, out)
        GenericDatumWriter<Any?>(schema).write(value, encoder)
        encoder.flush()
    }

    private fun schemaOf(value: Any?): Schema = when (value) {
        null -> Schema.create(Schema.Type.NULL)
        is GenericContainer -> value.schema
        is Boolean -> Schema.create(Schema.Type.BOOLEAN)
        is Int -> Schema.create(Schema.Type.INT)
        is Long -> Schema.create(Schema.Type.LONG)
        is Float -> Schema.create(Schema.Type.FLOAT)
        is Double -> Schema.create(Schema.Type.DOUBLE)
        is CharSequence -> Schema.create(Schema.Type.STRING)
        is ByteArray, is ByteBuffer -> Schema.create(Schema.Type.BYTES)
        else -> throw IllegalArgumentException("Unsupported Avro type: ${value.javaClass.name}")
    }
}
