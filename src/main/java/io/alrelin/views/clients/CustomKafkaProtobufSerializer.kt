package io.alrelin.views.clients

import com.google.protobuf.Message
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import org.apache.kafka.common.errors.SerializationException
import org.apache.kafka.common.serialization.Serializer

/**
 * Writes Protobuf messages of the schema's first message type in the schema registry's wire
 * format: magic byte 0, the id of the schema in its subject, the message indexes (a single 0: the
 * first message of the file), then the message bytes. [configure] must run first, with the
 * registry URL and the subject name strategy.
 */
class CustomKafkaProtobufSerializer(private val isKey: Boolean, private val schema: ProtobufSchema) : Serializer<Message> {

    /**
     * One support per serializer, so the registry client and strategy set by configure belong to
     * this instance alone.
     */
    private val support = SchemaRegistrySerializerSupport(schema)

    /**
     * Here isKey picks which subject strategy setting is read; serialize names the subject with
     * the constructor's isKey.
     */
    override fun configure(configs: Map<String, *>, isKey: Boolean) = support.configure(configs, isKey)

    override fun serialize(topic: String?, data: Message): ByteArray {
        return try {
            val out = support.header(support.schemaId(topic, isKey))
            // The message indexes [0], written in the registry's short form
            out.write(0)
            // The message bytes follow the header with no length prefix; the record ends where the
            // message ends.
            data.writeTo(out)
            out.toByteArray()
        } catch (e: SerializationException) {
            // Rethrown as is so it is not wrapped twice.
            throw e
        } catch (e: Exception) {
            // Other failures, such as an unconfigured support or a registry error, are wrapped
            // with the schema name.
            throw SerializationException("Error serializing Protobuf data with the schema ${schema.name()}", e)
        }
    }
}
