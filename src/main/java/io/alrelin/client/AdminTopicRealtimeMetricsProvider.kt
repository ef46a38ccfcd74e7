/*
 * Polls a Kafka Admin client in an endless loop and emits last-write updates as a Flow. Each round
 * lists the topics and describes them to get their partitions. It then asks ListOffsets for each
 * partition's max-timestamp record and turns each answer into a PartitionLastWrite with lastWrite.
 * Finally topicLastWrite folds each topic's partitions into a TopicLastWrite. A map kept across
 * rounds holds the last value emitted for each partition and each topic.
 */
package io.alrelin.client

import io.alrelin.kafka.await
import io.alrelin.kafka.models.KTopic
import io.alrelin.repository.TopicRealtimeMetricsProvider
import io.alrelin.repository.models.KPartition
import io.alrelin.repository.models.KTopicPartition
import io.alrelin.repository.models.KTopicPartitionUpdate
import io.alrelin.repository.models.KTopicUpdate
import io.alrelin.repository.models.PartitionLastWrite
import io.alrelin.repository.models.TopicLastWrite
import io.alrelin.repository.models.TopicUpdate
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.ListOffsetsResult
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.common.TopicPartition
import org.slf4j.LoggerFactory

/**
 * Finds the last writes of every topic by asking the brokers, every [periodMs], for the record of
 * highest timestamp of each partition (ListOffsets with the max-timestamp spec). Only what changed
 * since the previous round is emitted. Brokers older than 3.0 cannot answer; their partitions are
 * reported in error.
 */
class AdminTopicRealtimeMetricsProvider(
    private val admin: Admin,
    private val periodMs: Long = 30_000
) : TopicRealtimeMetricsProvider {
    private val logger = LoggerFactory.getLogger(javaClass)

    override fun updates(): Flow<TopicUpdate> = flow {
        // Keys are KTopicPartition or KTopic, and values are the last write emitted for them. Each
        // collector of this cold flow gets its own map, so its first round emits everything.
        val previous = mutableMapOf<Any, Any>()
        while (true) {
            try {
                // With default options listTopics leaves internal topics out.
                val topics = admin.listTopics().names().await()
                val partitions = admin.describeTopics(topics).allTopicNames().await()
                    .flatMap { (name, description) -> description.partitions().map { TopicPartition(name, it.partition()) } }
                val result = admin.listOffsets(partitions.associateWith { OffsetSpec.maxTimestamp() })
                // Each partition's future is awaited on its own, so one failing partition becomes
                // an Error entry without failing the round.
                val byPartition = partitions.associateWith { lastWrite(result, it) }
                for ((tp, write) in byPartition) {
                    val key = KTopicPartition(KTopic(tp.topic()), KPartition(tp.partition()))
                    // put returns the previous value, and an update is emitted only when that
                    // value differs by equals from the new one; partition updates of a round come
                    // before topic updates.
                    if (previous.put(key, write) != write) emit(KTopicPartitionUpdate(key, write))
                }
                byPartition.entries.groupBy({ it.key.topic() }, { it.value }).forEach { (topic, writes) ->
                    val write = topicLastWrite(writes)
                    val key = KTopic(topic)
                    if (previous.put(key, write) != write) emit(KTopicUpdate(key, write))
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that collecting stops. Any other failure is logged,
                // the map is kept, and the round is retried after the delay.
                if (e is kotlinx.coroutines.CancellationException) throw e
                logger.warn("Reading the last writes of the topics failed", e)
            }
            delay(periodMs)
        }
    }

    private suspend fun lastWrite(result: ListOffsetsResult, partition: TopicPartition): PartitionLastWrite = try {
        val info: ListOffsetsResult.ListOffsetsResultInfo = result.partitionResult(partition).await()
        // A negative offset is taken as an empty partition, and the timestamp is read as UTC.
        if (info.offset() < 0) PartitionLastWrite.Companion.Empty
        else PartitionLastWrite.Companion.LastOffsetAndTimestamp(
            info.offset(),
            LocalDateTime.ofInstant(Instant.ofEpochMilli(info.timestamp()), ZoneOffset.UTC)
        )
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        PartitionLastWrite.Companion.Error(e)
    }

    private fun topicLastWrite(writes: List<PartitionLastWrite>): TopicLastWrite {
        // The newest timestamp among the partitions wins, even if other partitions are in error.
        // With no timestamp, a topic is Empty only when all its partitions are; otherwise it is
        // InError with the first Error's exception. For example, one Empty and one Error partition
        // give InError.
        val latest = writes.filterIsInstance<PartitionLastWrite.Companion.LastOffsetAndTimestamp>().maxByOrNull { it.lastTimestamp }
        return when {
            latest != null -> TopicLastWrite.Companion.Timestamp(latest.lastTimestamp)
            writes.all { it == PartitionLastWrite.Companion.Empty } -> TopicLastWrite.Companion.Empty
            else -> TopicLastWrite.Companion.InError(
                (writes.firstOrNull { it is PartitionLastWrite.Companion.Error } as? PartitionLastWrite.Companion.Error)?.ex
                    ?: IllegalStateException("No last write found")
            )
        }
    }
}
