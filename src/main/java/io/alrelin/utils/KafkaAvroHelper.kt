package io.alrelin.utils

import arrow.core.Either
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import org.apache.avro.Schema
import java.nio.ByteBuffer

/**
 * Reads the schema-registry wire format of Avro data: a magic byte 0, then the 4-byte id of the
 * writer's schema, then the Avro binary.
 */
object KafkaAvroHelper {

    /**
     * Every failure, the size check included, comes back as Left rather than being thrown.
     */
    fun getSchemaId(bytes: ByteArray): Either<Throwable, Int> = Either.catch {
        // The minimum is 5 bytes: the magic byte plus four id bytes.
        require(bytes.size >= 5 && bytes[0] == 0.toByte()) { "Not schema-registry data: no magic byte 0 followed by a schema id" }
        // Read big-endian, ByteBuffer's default: bytes 00 00 00 2A give id 42.
        ByteBuffer.wrap(bytes, 1, 4).int
    }

    /** The id and the Avro schema that the data was written with, fetched from the registry of [config]. */
    fun fetchSchemaFromAvroData(bytes: ByteArray, config: SchemaRegistryConfig): Either<Throwable, Pair<Int, Schema>> =
        getSchemaId(bytes).flatMapCatching { id ->
            when (val schema = CachedSchemaRegistryClient(config.url, 1, config.schemaRegistryAllAttributes).getSchemaById(id)) {
                is AvroSchema -> id to schema.rawSchema()
                else -> throw IllegalArgumentException("Schema $id is a ${schema.schemaType()} schema, not Avro")
            }
        }

    /**
     * Exceptions thrown by f become Left; Errors are not caught and propagate.
     */
    private inline fun <A, B> Either<Throwable, A>.flatMapCatching(f: (A) -> B): Either<Throwable, B> =
        when (this) {
            is Either.Left -> this
            is Either.Right -> try {
                Either.Right(f(value))
            } catch (e: Exception) {
                Either.Left(e)
            }
        }
}
