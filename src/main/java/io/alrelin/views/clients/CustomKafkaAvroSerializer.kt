package io.alrelin.views.clients

import io.confluent.kafka.schemaregistry.avro.AvroSchema
import org.apache.avro.Schema
import org.apache.avro.generic.GenericDatumWriter
import org.apache.avro.io.EncoderFactory
import org.apache.kafka.common.errors.SerializationException
import org.apache.kafka.common.serialization.Serializer

/**
 * Writes Avro data with the given schema (not the one the data may carry) in the schema
 * registry's wire format: magic byte 0, the id of the schema in its subject, then the Avro binary.
 * [configure] must run first, with the registry URL and the subject name strategy.
 */
class CustomKafkaAvroSerializer(private val isKey: Boolean, private val schema: Schema) : Serializer<Any> {

    private val support = SchemaRegistrySerializerSupport(AvroSchema(schema))
    private val writer = GenericDatumWriter<Any?>(schema)

    override fun configure(configs: Map<String, *>, isKey: Boolean) = support.configure(configs, isKey)

    override fun serialize(topic: String?, data: Any): ByteArray {
        return try {
            // The header goes first, and the Avro bytes follow in the same stream.
            val out = support.header(support.schemaId(topic, isKey))
            // The direct encoder writes straight to out without buffering; flush still runs before
            // the bytes are taken.
            val encoder = EncoderFactory.get().directBinaryEncoder(out, null)
            writer.write(data, encoder)
            encoder.flush()
            out.toByteArray()
        } catch (e: SerializationException) {
            throw e
        } catch (e: Exception) {
            throw SerializationException("Error serializing Avro data with the schema ${schema.fullName}", e)
        }
    }
}
