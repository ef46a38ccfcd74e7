// Stands in for Confluent's KafkaAvroDeserializer (io.confluent.kafka.serializers), which Maven Central does not serve: reads Avro records written in the schema registry's wire format.
package io.confluent.kafka.serializers

import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient
import org.apache.avro.generic.GenericDatumReader
import org.apache.avro.io.DecoderFactory
import java.nio.ByteBuffer

class KafkaAvroDeserializer(private val client: SchemaRegistryClient) {
    /** Decodes magic byte 0, a 4-byte schema id and the Avro binary payload; null bytes give null. */
    fun deserialize(topic: String?, bytes: ByteArray?): Any? {
        if (bytes == null) return null
        val buffer = WireFormat.header(bytes)
        val schema = client.getSchemaById(buffer.getInt()) as? AvroSchema
            ?: throw IllegalArgumentException("The schema of the record is not an Avro schema")
        val decoder = DecoderFactory.get().binaryDecoder(bytes, buffer.position(), bytes.size - buffer.position(), null)
        return GenericDatumReader<Any?>(schema.rawSchema()).read(null, decoder)
    }
}

/** The schema registry's wire format: magic byte 0, then the schema id on 4 bytes (big-endian), then the payload. */
internal object WireFormat {
    const val MAGIC_BYTE: Byte = 0

    /** Checks the magic byte and returns a buffer positioned on the schema id. */
    fun header(bytes: ByteArray): ByteBuffer {
        // A bad header throws IllegalArgumentException here; Confluent's deserializer throws
        // Kafka's SerializationException.
        if (bytes.size < 5 || bytes[0] != MAGIC_BYTE) {
            throw IllegalArgumentException("Unknown magic byte: the data was not written with the schema registry's wire format")
        }
        return ByteBuffer.wrap(bytes, 1, bytes.size - 1)
    }
}
