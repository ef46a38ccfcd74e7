// Stands in for Confluent's KafkaProtobufDeserializer (io.confluent.kafka.serializers.protobuf), which Maven Central does not serve: reads Protobuf messages written in the schema registry's wire format.
package io.confluent.kafka.serializers.protobuf

import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import com.google.protobuf.Message
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import java.nio.ByteBuffer

class KafkaProtobufDeserializer<T : Message>(private val client: SchemaRegistryClient) {
    /**
     * Decodes magic byte 0, a 4-byte schema id, the message indexes (zigzag varints: their count,
     * then each index; a lone 0 means the first message) and the Protobuf payload. Null bytes give null.
     */
    @Suppress("UNCHECKED_CAST")
    fun deserialize(topic: String?, bytes: ByteArray?): T? {
        if (bytes == null) return null
        if (bytes.size < 5 || bytes[0] != 0.toByte()) {
            throw IllegalArgumentException("Unknown magic byte: the data was not written with the schema registry's wire format")
        }
        val buffer = ByteBuffer.wrap(bytes, 1, bytes.size - 1)
        val schema = client.getSchemaById(buffer.getInt()) as? ProtobufSchema
            ?: throw IllegalArgumentException("The schema of the record is not a Protobuf schema")
        val count = readZigZagVarint(buffer)
        val indexes = if (count == 0) listOf(0) else List(count) { readZigZagVarint(buffer) }
        var descriptor: Descriptors.Descriptor = schema.rawSchema().messageTypes[indexes.first()]
        for (index in indexes.drop(1)) descriptor = descriptor.nestedTypes[index]
        // Always a DynamicMessage cast unchecked to T; Confluent's can return a configured
        // generated class instead.
        return DynamicMessage.parseFrom(descriptor, ByteArray(buffer.remaining()).also { buffer.get(it) }) as T
    }

    private fun readZigZagVarint(buffer: ByteBuffer): Int {
        var value = 0
        var shift = 0
        while (true) {
            val b = buffer.get().toInt()
            value = value or ((b and 0x7f) shl shift)
            if (b and 0x80 == 0) break
            shift += 7
            if (shift > 28) throw IllegalArgumentException("Malformed varint in the message indexes")
        }
        return (value ushr 1) xor -(value and 1)
    }
}
