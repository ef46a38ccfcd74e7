/*
 * Resets and finds a connector's stored source offsets in a Kafka topic, building its clients from
 * one shared configuration. A reset writes a tombstone record for a given key and partition
 * through a short-lived byte producer, then suspends until the send callback fires. A search reads
 * every record of the topic once into a hot shared flow. A sampled progress flow and a filtered
 * flow of matching offset entries both come from that same single pass.
 */
package io.alrelin.connect.service

import arrow.core.Either
import io.alrelin.kafka.KafkaClientMaker
import io.alrelin.kafka.config.KafkaAllConfigs
import io.alrelin.repository.models.KPartition
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.takeWhile
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.clients.producer.Callback
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.clients.producer.RecordMetadata
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds only configuration; each call builds its own Kafka clients.
 */
class KafkaConnectTopicsService(
  private val allConfigs: KafkaAllConfigs
) {
  private val logger: Logger = LoggerFactory.getLogger(this.javaClass)

  /**
   * An asynchronous send failure comes back as Left rather than being thrown, and use closes the
   * producer after the continuation resumes.
   */
  suspend fun resetConnectorSourceOffsets(
    request: KafkaConnectResetSourceOffsetsRequest
  ): Either<Exception, RecordMetadata> = withContext(Dispatchers.IO) {
    val targetTopic = request.topic.value
    val targetPartition = request.sourceOffsetsOption.partition.value
    // A null value marks the record as a tombstone for resetKey, which clears the stored offset
    // for that key.
    val tombstoneValue: ByteArray? = null

    val resetKey = request.sourceOffsetsOption.offsetKey.toByteArray(Charsets.UTF_8)
    val producerTombstoneRecord = ProducerRecord(targetTopic, targetPartition, resetKey, tombstoneValue)

    KafkaClientMaker
      .makeBytesProducer(
        allConfigs.pluginsResources,
        allConfigs.kafka.bootstrapServers,
        allConfigs.kafka.additionalProperties,
        auth = null,
        allConfigs.producerConfig,
        allConfigs.certificateConfig
      )
      .use { producer ->
        suspendCancellableCoroutine { coroutineContinuation ->
          val kafkaFuture = producer.send(
            producerTombstoneRecord,
            Callback { recordMetadata, exception ->
              coroutineContinuation.resume(if (exception == null) Either.Right(recordMetadata) else Either.Left(exception))
            }
          )
          // Cancelling the coroutine also cancels the pending send future, so the producer stops
          // waiting on that record.
          coroutineContinuation.invokeOnCancellation { kafkaFuture.cancel(true) }
        }
      }
  }

  @FlowPreview
  fun findConnectorSourceOffsets(scope:CoroutineScope, request: KafkaConnectFindSourceOffsetsRequest) : Pair<Flow<Double>, Flow<SourceOffsetsOption>> {
    // This sentinel is compared by identity, so its topic name and empty bytes need not differ
    // from real records.
    val terminationRecord = ConsumerRecord("CANCEL", 0, 0, byteArrayOf(), byteArrayOf())
    // Scans the entire topic to find all the source connector offset options
    val records = KafkaClientMaker.allRecords(
      allConfigs.pluginsResources,
      allConfigs.kafka,
      allConfigs.adminConfig,
      allConfigs.consumerConfig,
      allConfigs.certificateConfig,
      request.topic
    )
      .onStart { logger.debug("Start consuming ${request.topic.value} for connector ${request.connectorName} ...") }
      .onCompletion {
        logger.trace("Emitting dummy termination signal to stop children flows")
        // The terminal record has progress 100.0 so the sampled progress flow can end at
        // completion; the offsets flow ends when it reaches this record and never emits it.
        emit(100.0 to terminationRecord)
      }.shareIn(scope, SharingStarted.Eagerly)

    // Keeps at most one progress value per 500 ms window and drops the rest.
    val progressFlow: Flow<Double> = records.map { it.first }.sample(500)
    // Keeps keys that are JSON arrays whose first element is the connector name, e.g.
    // ["my-conn",{...}]; null keys are dropped, so the mapping below can decode key() without a
    // null check.
    val connectorOffsetsFound: Flow<SourceOffsetsOption> = records.takeWhile { it.second !== terminationRecord }.map { it.second }
      .filter { it.key()?.decodeToString()?.startsWith("[\"${request.connectorName}\"") ?: false }
      .map {
        // The value may be null for a tombstone, which gives a null offset text.
        SourceOffsetsOption(
          it.key().decodeToString(),
          it.value()?.decodeToString(),
          KPartition(it.partition())
        )
      }

    // Both flows read one stream that starts eagerly in scope with no replay, so a late collector
    // misses earlier emissions.
    return progressFlow to connectorOffsetsFound
  }
}
