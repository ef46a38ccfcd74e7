package io.alrelin.views.clients

import com.google.protobuf.Message
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import org.apache.kafka.common.errors.SerializationException
import org.apache.kafka.common.serialization.Serializer

/**
 * Serializes generated messages through an already configured Protobuf serializer, after checking
 * that each one is of the schema's message type.
 */
class CustomKafkaProtoGenSerializer(
    private val schema: ProtobufSchema,
    private val serializer: CustomKafkaProtobufSerializer
) : Serializer<Message> {

    /**
     * Rejects a mismatched type before the wrapped serializer runs, so no schema id is looked up
     * or registered for it.
     */
    override fun serialize(topic: String?, data: Message): ByteArray {
        val expected = schema.toDescriptor().fullName
        // Full names include the package, so two types share a name only if package and type
        // match.
        if (data.descriptorForType.fullName != expected) {
            throw SerializationException("A ${data.descriptorForType.fullName} message can't be written with the schema of $expected")
        }
        return serializer.serialize(topic, data)
    }
}
