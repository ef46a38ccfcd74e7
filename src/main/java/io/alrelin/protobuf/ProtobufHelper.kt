package io.alrelin.protobuf

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.google.protobuf.CodedInputStream
import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema

object ProtobufHelper {

    /**
     * Reads [bytes] as a message of [schema]: first as the registry's wire format (magic byte 0,
     * 4-byte schema id, the indexes of the message in the file, then the message), else as a bare
     * message of the schema's first message type. Left holds the reason when neither reads.
     */
    fun parseIntoDynamicMessage(schema: ProtobufSchema, bytes: ByteArray): Either<String, DynamicMessage> {
        // The 4 bytes after the magic byte are a schema id, skipped here: the schema given is
        // used.
        val framed = if (bytes.size > 5 && bytes[0] == 0.toByte()) {
            runCatching {
                val input = CodedInputStream.newInstance(bytes, 5, bytes.size - 5)
                // Zigzag-encoded; a count of 0 stands for the first message type of the file.
                val count = input.readSInt32()
                val descriptor = if (count == 0) schema.toDescriptor() else {
                    var types: List<Descriptors.Descriptor> = schema.rawSchema().messageTypes
                    var d: Descriptors.Descriptor? = null
                    repeat(count) {
                        // Each index picks a type at one level and the next looks among its nested
                        // types; indexes [1, 0] give the first type nested in the second top-level
                        // message.
                        d = types[input.readSInt32()]
                        types = d!!.nestedTypes
                    }
                    d!!
                }
                DynamicMessage.parseFrom(descriptor, input)
            }.getOrNull()
        } else null
        // Any failure of the framed reading falls back to reading all the bytes as a bare message.
        if (framed != null) return framed.right()
        return try {
            DynamicMessage.parseFrom(schema.toDescriptor(), bytes).right()
        } catch (e: Exception) {
            "ERROR: The data does not match the Protobuf schema (${e.message})".left()
        }
    }
}
