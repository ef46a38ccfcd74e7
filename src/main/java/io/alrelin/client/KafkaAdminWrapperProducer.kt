package io.alrelin.client

import io.alrelin.generation.DataGenerator
import io.alrelin.generation.GeneratorOptions
import io.alrelin.generation.protobuf.ProtoGen
import io.alrelin.kafka.KafkaClientMaker
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.views.clients.ALL_PARTITIONS
import io.alrelin.views.clients.ProduceDataSettings
import io.alrelin.views.clients.ProduceMode
import io.alrelin.views.clients.ProduceSerdeType
import io.alrelin.views.clients.ProduceTemplate
import io.alrelin.views.clients.producer.ProducedRecordMetadata
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerConfig
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.clients.producer.RecordMetadata
import org.apache.kafka.common.KafkaException
import org.apache.kafka.common.serialization.DoubleSerializer
import org.apache.kafka.common.serialization.FloatSerializer
import org.apache.kafka.common.serialization.LongSerializer
import org.apache.kafka.common.serialization.StringSerializer

/**
 * Produces the records of the template to its topic (and its partition, unless it lets the
 * partitioner choose), each with the template's headers, and emits the metadata of each record
 * once the broker acknowledged it. Keys and values are the template's fixed payloads, or fresh
 * random data for every record where generation is enabled, serialized in the chosen formats.
 *
 * MANUAL mode sends one batch of `bulk` records and ends. AUTO mode sends a batch every `interval`
 * ms (less a random jitter of up to `jitter` ms) until `maxMessageCount` records are produced or
 * `timeout` ms have elapsed (0 means no limit), or until the collector is cancelled.
 *
 * The producer is made when the flow is collected, with the cluster's producer settings and the
 * template's acks, compression and idempotence (the cluster's additional properties win), and is
 * closed when the flow ends. A record the broker refuses fails the flow with a [KafkaException]
 * whose cause is the broker's error.
 */
fun KafkaAdminWrapper.startProducerStream(template: ProduceTemplate): Flow<ProducedRecordMetadata> = flow {
    // Checked when the flow is collected, not when it is made.
    val topic = template.topic?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("The template has no topic")
    // A null partition leaves the choice to the producer's partitioner.
    val partition = template.partition.takeIf { it != ALL_PARTITIONS }
    val headers = template.headers.map { it.key to it.value.toByteArray(Charsets.UTF_8) }
    // Both payload makers are built before the producer, so a fixed payload that does not parse
    // fails before any connection is made.
    val keyPayload = payloadMaker(template.keyOptions.producerSettings, isKey = true, topic, config.schemaRegistry.raw())
    val valuePayload = payloadMaker(template.valueOptions.producerSettings, isKey = false, topic, config.schemaRegistry.raw())
    // A zero or negative bulk still sends one record per batch.
    val bulk = template.bulk.coerceAtLeast(1)

    val producer = KafkaClientMaker.makeBytesProducer(
        allConfigs.pluginsResources,
        allConfigs.kafka.bootstrapServers,
        allConfigs.kafka.additionalProperties,
        null,
        allConfigs.producerConfig,
        allConfigs.certificateConfig,
        mapOf(
            ProducerConfig.ACKS_CONFIG to template.acks,
            ProducerConfig.COMPRESSION_TYPE_CONFIG to template.compression,
            ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG to template.idempotence
        )
    )
    try {
        suspend fun sendBatch(count: Int) {
            val records = List(count) {
                // The payload makers are called for each record, so generated keys and values
                // differ from record to record.
                ProducerRecord<ByteArray?, ByteArray?>(topic, partition, keyPayload(), valuePayload()).also { record ->
                    headers.forEach { (key, value) -> record.headers().add(key, value) }
                }
            }
            // The whole batch is handed to the producer before any acknowledgement is awaited
            val pending = records.map { record -> System.currentTimeMillis() to send(producer, record) }
            // Acknowledgements are awaited in send order, so records are emitted in the order they
            // were sent even if the broker acknowledges them out of order; the latency is the
            // acknowledgement time less the hand-off time.
            pending.forEach { (sentAt, acknowledgement) ->
                val (metadata, ackedAt) = acknowledgement.awaitCompletion()
                emit(
                    ProducedRecordMetadata(
                        metadata.topic(),
                        if (metadata.hasTimestamp()) metadata.timestamp() else ackedAt,
                        metadata.partition(),
                        if (metadata.hasOffset()) metadata.offset() else -1L,
                        ackedAt - sentAt,
                        template
                    )
                )
            }
        }

        // Every mode other than AUTO sends a single batch and ends.
        if (template.mode != ProduceMode.AUTO) {
            sendBatch(bulk)
        } else {
            val maxCount = template.maxMessageCount.toLong()
            val timeout = template.timeout.toLong()
            val interval = template.interval.toLong()
            val jitter = template.jitter.toLong()
            val startedAt = System.currentTimeMillis()
            fun elapsed() = System.currentTimeMillis() - startedAt
            var produced = 0L
            while (true) {
                // The last batch is trimmed so the limit is never passed: bulk 10 and maxCount 25
                // send 10, 10, then 5.
                val count = if (maxCount > 0) minOf(bulk.toLong(), maxCount - produced).toInt() else bulk
                sendBatch(count)
                produced += count
                // A zero or negative maxCount can never fall in 1..produced, so it sets no limit;
                // with maxCount 25 the loop stops once produced reaches 25.
                if (maxCount in 1..produced) break
                if (timeout > 0 && elapsed() >= timeout) break
                // Jitter is drawn from 0..jitter inclusive and only shortens the wait: interval
                // 1000 and jitter 200 wait between 800 and 1000 ms, never below 0.
                val wait = (interval - if (jitter > 0) Random.nextLong(jitter + 1) else 0L).coerceAtLeast(0L)
                // Never waits past the elapsed-time limit
                delay(if (timeout > 0) minOf(wait, timeout - elapsed()).coerceAtLeast(0L) else wait)
                // Checked again after the wait, so no batch starts once the time limit ran out
                // during the delay.
                if (timeout > 0 && elapsed() >= timeout) break
            }
        }
    } finally {
        // In finally so the producer is closed on normal end, failure and cancellation alike;
        // pending sends get at most 5 seconds.
        producer.close(Duration.ofSeconds(5))
    }
}.flowOn(Dispatchers.IO)

/**
 * Hands the record to the producer; the future completes with its metadata and when it was
 * acknowledged, or fails with a [KafkaException] whose cause is the producer's or broker's error.
 */
private fun send(
    producer: KafkaProducer<ByteArray?, ByteArray?>,
    record: ProducerRecord<ByteArray?, ByteArray?>
): CompletableFuture<Pair<RecordMetadata, Long>> {
    val acknowledgement = CompletableFuture<Pair<RecordMetadata, Long>>()
    producer.send(record) { metadata, exception ->
        if (exception != null) {
            acknowledgement.completeExceptionally(KafkaException("The record was not produced to ${record.topic()}", exception))
        } else {
            // Taken when the callback runs, which is what the latency is measured against.
            acknowledgement.complete(metadata to System.currentTimeMillis())
        }
    }
    return acknowledgement
}

/**
 * Cancelling the awaiting coroutine does not cancel the future or the send already handed to the
 * producer.
 */
private suspend fun <T> CompletableFuture<T>.awaitCompletion(): T = suspendCancellableCoroutine { continuation ->
    whenComplete { value, error ->
        // A failure of the future itself is the cause of the CompletionException whenComplete gives
        val cause = (error as? CompletionException)?.cause ?: error
        if (cause != null) continuation.resumeWithException(cause) else continuation.resume(value)
    }
}

/**
 * What makes the key or the value bytes of each record: a payload drawn anew each time when
 * generation is enabled, else the fixed payload, serialized once. No fixed payload (an empty field)
 * gives null. A fixed text that does not read in its format fails here, before anything is sent.
 */
private fun payloadMaker(
    settings: ProduceDataSettings,
    isKey: Boolean,
    topic: String,
    schemaRegistryConfig: SchemaRegistryConfig
): () -> ByteArray? {
    // An empty field gives no payload; numbers and bytes are trimmed first, so blank text there
    // also gives none, while string and JSON text keep their whitespace.
    fun fixedText(text: String?): String? = text?.takeIf { it.isNotEmpty() }
    fun constant(bytes: ByteArray?): () -> ByteArray? = { bytes }
    val strings = StringSerializer()

    return when (settings) {
        is ProduceDataSettings.StringDataSettings ->
            if (settings.generationEnabled) {
                // Options are converted once; a new value is generated on every call.
                settings.generatorOptions.asScala().let { options ->
                    { strings.serialize(topic, DataGenerator.generate(options)) }
                }
            } else constant(fixedText(settings.fixed)?.let { strings.serialize(topic, it) })

        is ProduceDataSettings.JsonDataSettings ->
            constant(fixedText(settings.fixed)?.let { strings.serialize(topic, it) })

        is ProduceDataSettings.LongDataSettings -> {
            val longs = LongSerializer()
            if (settings.generationEnabled) {
                settings.generatorOptions.asScala().let { options ->
                    { longs.serialize(topic, DataGenerator.generate(options)) }
                }
            } else constant(fixedText(settings.fixed?.trim())?.let {
                // Text such as "1.5" or "12abc" does not read as a long and fails here.
                longs.serialize(topic, it.toLongOrNull() ?: throw IllegalArgumentException("'$it' is not a long"))
            })
        }

        is ProduceDataSettings.DoubleDataSettings -> {
            val doubles = DoubleSerializer()
            if (settings.generationEnabled) {
                settings.generatorOptions.asScala().let { options ->
                    { doubles.serialize(topic, DataGenerator.generate(options)) }
                }
            } else constant(fixedText(settings.fixed?.trim())?.let {
                doubles.serialize(topic, it.toDoubleOrNull() ?: throw IllegalArgumentException("'$it' is not a double"))
            })
        }

        is ProduceDataSettings.FloatDataSettings -> {
            val floats = FloatSerializer()
            if (settings.generationEnabled) {
                settings.generatorOptions.asScala().let { options ->
                    { floats.serialize(topic, DataGenerator.generate(options)) }
                }
            } else constant(fixedText(settings.fixed?.trim())?.let {
                floats.serialize(topic, it.toFloatOrNull() ?: throw IllegalArgumentException("'$it' is not a float"))
            })
        }

        // The fixed bytes are written as Base64 text
        is ProduceDataSettings.BytesDataSettings ->
            if (settings.generationEnabled) {
                settings.generatorOptions.asScala().let { options ->
                    { DataGenerator.generate(options) }
                }
            } else constant(fixedText(settings.fixed?.trim())?.let { Base64.getDecoder().decode(it) })

        is ProduceDataSettings.VoidDataSettings -> constant(null)

        // The fixed payload is JSON text following the schema
        is ProduceDataSettings.AvroDataSettings -> {
            val serde = ProduceSerdeType.AvroSR(
                isKey,
                settings.schema?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("No Avro schema is selected"),
                settings.avroStrategyClass.value,
                schemaRegistryConfig
            )
            if (settings.generationEnabled) {
                // A generator result of null gives a null payload for that record.
                GeneratorOptions.AvroGeneratorOption(serde.schema).let { options ->
                    { DataGenerator.generate(options)?.let { serde.customKafkaAvroSerializer.serialize(topic, it) } }
                }
            } else constant(fixedText(settings.fixed)?.let { serde.stringSerializer.serialize(topic, it) })
        }

        // The fixed payload is the message as JSON text
        is ProduceDataSettings.ProtobufDataSettings -> {
            val serde = ProduceSerdeType.ProtobufSR(
                isKey,
                settings.schema?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("No Protobuf schema is selected"),
                settings.protobufStrategyClass.value,
                schemaRegistryConfig
            )
            if (settings.generationEnabled) {
                serde.schema.toDescriptor().let { descriptor ->
                    { serde.customKafkaProtoGenSerializer.serialize(topic, ProtoGen.random(descriptor).message) }
                }
            } else constant(fixedText(settings.fixed)?.let { serde.stringSerializer.serialize(topic, it) })
        }
    }
}
