package io.alrelin.consumer.kafka

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.interop.asKotlin
import io.alrelin.interop.toNullable
import io.alrelin.kafka.KafkaClientMaker
import io.alrelin.kafka.await
import io.alrelin.kafka.config.KafkaAllConfigs
import java.nio.ByteBuffer
import java.time.Duration
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.ListOffsetsOptions
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.common.IsolationLevel
import org.apache.kafka.common.TopicPartition

/** The key and value of a record as text, as the chosen deserializers give them (null when absent). */
data class DecodedRecord(val key: String?, val value: String?)

/**
 * What to read: the topics (and, per topic, the partitions; a topic absent from the map or mapped
 * to an empty list is read whole), where to start, when to stop and which records to keep.
 */
data class ConsumeRequest(
    val topics: List<String>,
    val partitions: Map<String, List<Int>>,
    val from: ConsumeFrom,
    val limit: ConsumeLimit,
    val filter: ConsumeFilter
)

/** Offsets of one partition when consuming starts: its first offset, its end, and where reading starts. */
data class PartitionRange(val beginning: Long, val end: Long, val start: Long)

/**
 * Where a consumer stands: the next offset to read per partition, the records kept so far and
 * their size, overall and per partition, and the partitions that reached their limit. Handing it
 * back to [RecordConsumer.consume] resumes reading where it stopped, within the same limits.
 */
class ConsumeCheckpoint(
    val next: MutableMap<TopicPartition, Long> = mutableMapOf(),
    var count: Long = 0,
    var size: Long = 0,
    val countPerPartition: MutableMap<TopicPartition, Long> = mutableMapOf(),
    val sizePerPartition: MutableMap<TopicPartition, Long> = mutableMapOf(),
    val donePartitions: MutableSet<TopicPartition> = mutableSetOf()
) {
    /** Applies an event, so a copy kept by the reader follows the consumer. */
    fun apply(event: ConsumeEvent) {
        when (event) {
            is ConsumeEvent.Started -> event.partitions.forEach { (tp, range) -> next.putIfAbsent(tp, range.start) }
            is ConsumeEvent.Record -> {
                val tp = TopicPartition(event.record.topic(), event.record.partition())
                next[tp] = event.record.offset() + 1
                val size = RecordConsumer.sizeOf(event.record)
                count += 1
                this.size += size
                countPerPartition.merge(tp, 1L, Long::plus)
                sizePerPartition.merge(tp, size, Long::plus)
            }
            is ConsumeEvent.Positions -> next.putAll(event.next)
            is ConsumeEvent.PartitionDone -> donePartitions += event.partition
        }
    }

    fun copy() = ConsumeCheckpoint(
        next.toMutableMap(), count, size, countPerPartition.toMutableMap(), sizePerPartition.toMutableMap(), donePartitions.toMutableSet()
    )
}

/** What a consumer reports, in order: the partitions it reads, then records kept and positions reached. */
sealed class ConsumeEvent {
    data class Started(val partitions: Map<TopicPartition, PartitionRange>) : ConsumeEvent()

    /** A record kept by the filter, with its decoded key and value. */
    data class Record(val record: ConsumerRecord<ByteArray, ByteArray>, val decoded: DecodedRecord) : ConsumeEvent()

    /** The next offset to read per partition after a poll (records filtered out included). */
    data class Positions(val next: Map<TopicPartition, Long>, val timestamps: Map<TopicPartition, Long>) : ConsumeEvent()

    /** The partition reached its limit and is no longer read. */
    data class PartitionDone(val partition: TopicPartition) : ConsumeEvent()
}

object RecordConsumer {
    private val mapper = ObjectMapper()

    /** Bytes of key and value as stored in Kafka (a null key or value weighs nothing). */
    fun sizeOf(record: ConsumerRecord<ByteArray, ByteArray>): Long =
        maxOf(0, record.serializedKeySize()).toLong() + maxOf(0, record.serializedValueSize()).toLong()

    /**
     * Reads the topics of the request with a KafkaConsumer of the cluster's consumer settings (no
     * group, nothing committed). Each record is decoded with [decode] then kept when the filter
     * accepts it; reading stops at the limit (the flow then completes) or when the collector is
     * cancelled. With [resume], partitions start at its offsets and the limits count what it already
     * holds.
     */
    fun consume(
        configs: KafkaAllConfigs,
        request: ConsumeRequest,
        resume: ConsumeCheckpoint?,
        decode: (ConsumerRecord<ByteArray, ByteArray>) -> DecodedRecord
    ): Flow<ConsumeEvent> = flow {
        val state = resume?.copy() ?: ConsumeCheckpoint()
        val keep = compile(request.filter)
        val consumerConfig = configs.consumerConfig

        val admin = KafkaClientMaker.makeAdmin(
            configs.pluginsResources, configs.kafka.bootstrapServers, configs.kafka.additionalProperties,
            configs.adminConfig, configs.certificateConfig
        )
        val ranges = try {
            startRanges(admin, configs, request, state)
        } finally {
            admin.close(Duration.ZERO)
        }
        if (ranges.isEmpty()) return@flow
        emit(ConsumeEvent.Started(ranges))

        val limit = request.limit
        val done = state.donePartitions.filter { it in ranges.keys }.toMutableSet()
        if (globalLimitReached(limit, state) || done.containsAll(ranges.keys)) return@flow

        KafkaClientMaker.makeConsumer(configs.pluginsResources, configs.kafka, consumerConfig, configs.certificateConfig).use { consumer ->
            consumer.assign(ranges.keys)
            ranges.forEach { (tp, range) -> consumer.seek(tp, state.next[tp] ?: range.start) }
            if (done.isNotEmpty()) consumer.pause(done)

            while (true) {
                currentCoroutineContext().ensureActive()
                val records = consumer.poll(Duration.ofMillis(consumerConfig.pollMs.toLong()))
                val timestamps = mutableMapOf<TopicPartition, Long>()
                for (record in records) {
                    val tp = TopicPartition(record.topic(), record.partition())
                    if (tp in done) continue
                    if (limit is ConsumeLimit.UntilTimestamp && record.timestamp() > limit.instant.toEpochMilli()) {
                        done += tp
                        consumer.pause(listOf(tp))
                        emit(ConsumeEvent.PartitionDone(tp))
                        continue
                    }
                    state.next[tp] = record.offset() + 1
                    timestamps[tp] = record.timestamp()
                    val decoded = decode(record)
                    if (!keep(record, decoded)) continue

                    val event = ConsumeEvent.Record(record, decoded)
                    state.apply(event)
                    emit(event)

                    if (globalLimitReached(limit, state)) {
                        emit(ConsumeEvent.Positions(state.next.toMap(), timestamps))
                        return@use
                    }
                    if (partitionLimitReached(limit, state, tp)) {
                        done += tp
                        consumer.pause(listOf(tp))
                        emit(ConsumeEvent.PartitionDone(tp))
                    }
                }

                // Positions of the partitions still read: they pass over offsets without records
                // (compaction, transaction markers) that the records alone would not show.
                ranges.keys.filter { it !in done }.forEach { state.next[it] = consumer.position(it) }
                // A time limit already past is reached by partitions read up to their end.
                if (limit is ConsumeLimit.UntilTimestamp && !limit.instant.isAfter(Instant.now())) {
                    ranges.filter { (tp, range) -> tp !in done && state.next.getValue(tp) >= range.end }.keys.forEach {
                        done += it
                        consumer.pause(listOf(it))
                        emit(ConsumeEvent.PartitionDone(it))
                    }
                }
                emit(ConsumeEvent.Positions(state.next.toMap(), timestamps))
                if (done.containsAll(ranges.keys)) return@use
            }
        }
    }.flowOn(Dispatchers.IO)

    private fun globalLimitReached(limit: ConsumeLimit, state: ConsumeCheckpoint): Boolean = when (limit) {
        is ConsumeLimit.NumberOfMessages -> state.count >= limit.count
        is ConsumeLimit.MaxSize -> state.size >= limit.size
        else -> false
    }

    private fun partitionLimitReached(limit: ConsumeLimit, state: ConsumeCheckpoint, tp: TopicPartition): Boolean = when (limit) {
        is ConsumeLimit.NumberOfMessagesPerPartition -> (state.countPerPartition[tp] ?: 0) >= limit.count
        is ConsumeLimit.MaxSizePerPartition -> (state.sizePerPartition[tp] ?: 0) >= limit.size
        else -> false
    }

    /** The partitions to read with their offsets, and where each one starts (from the checkpoint when it has it). */
    private suspend fun startRanges(
        admin: Admin,
        configs: KafkaAllConfigs,
        request: ConsumeRequest,
        state: ConsumeCheckpoint
    ): Map<TopicPartition, PartitionRange> {
        val topics = request.topics.distinct()
        if (topics.isEmpty()) return emptyMap()
        val descriptions = admin.describeTopics(topics).allTopicNames().await()
        val partitions = topics.flatMap { topic ->
            val wanted = request.partitions[topic].orEmpty().toSet()
            descriptions.getValue(topic).partitions().map { it.partition() }
                .filter { wanted.isEmpty() || it in wanted }
                .sorted()
                .map { TopicPartition(topic, it) }
        }
        if (partitions.isEmpty()) return emptyMap()

        val isolation = IsolationLevel.valueOf(configs.consumerConfig.isolationLevel.uppercase(Locale.ROOT))
        val options = ListOffsetsOptions(isolation)
        val beginning = admin.listOffsets(partitions.associateWith { OffsetSpec.earliest() }, options).all().await()
            .mapValues { it.value.offset() }
        val end = admin.listOffsets(partitions.associateWith { OffsetSpec.latest() }, options).all().await()
            .mapValues { it.value.offset() }

        fun clamp(tp: TopicPartition, offset: Long) = offset.coerceIn(beginning.getValue(tp), end.getValue(tp))

        val starts: Map<TopicPartition, Long> = when (val from = request.from) {
            ConsumeFrom.Earliest -> beginning
            ConsumeFrom.Latest -> end
            is ConsumeFrom.LatestMinusX -> partitions.associateWith { clamp(it, end.getValue(it) - from.offset) }
            is ConsumeFrom.FromOffset -> partitions.associateWith { clamp(it, from.offset) }
            is ConsumeFrom.Timestamp -> {
                val found = admin.listOffsets(partitions.associateWith { OffsetSpec.forTimestamp(from.instant.toEpochMilli()) }, options)
                    .all().await()
                // No record at or after the instant: only records written from now on
                partitions.associateWith { tp -> found[tp]?.offset()?.takeIf { it >= 0 } ?: end.getValue(tp) }
            }
            is ConsumeFrom.ExistingConsumerGroup -> {
                val committed = admin.listConsumerGroupOffsets(from.groupId).partitionsToOffsetAndMetadata().await()
                // A partition the group never committed starts at its beginning, as the consumer's
                // offset reset does.
                partitions.associateWith { tp -> committed[tp]?.let { clamp(tp, it.offset()) } ?: beginning.getValue(tp) }
            }
        }

        return partitions.associateWith { tp ->
            PartitionRange(beginning.getValue(tp), end.getValue(tp), state.next[tp] ?: starts.getValue(tp))
        }
    }

    /** The filter as a predicate on a record and its decoded key and value, patterns compiled once. */
    fun compile(filter: ConsumeFilter): (ConsumerRecord<ByteArray, ByteArray>, DecodedRecord) -> Boolean = when (filter) {
        ConsumeFilter.NoFilter -> { _, _ -> true }
        is ConsumeFilter.AboveSize -> { record, _ -> sizeOf(record) > filter.maxSize }
        is ConsumeFilter.Contains -> patterns(filter.keyPattern, filter.valuePattern, filter.headerKeyPattern, filter.headerValuePattern, negate = false) { text, p -> text.contains(p) }
        is ConsumeFilter.DoesNotContain -> patterns(filter.keyPattern, filter.valuePattern, filter.headerKeyPattern, filter.headerValuePattern, negate = true) { text, p -> text.contains(p) }
        is ConsumeFilter.Equals -> patterns(filter.keyPattern, filter.valuePattern, filter.headerKeyPattern, filter.headerValuePattern, negate = false) { text, p -> text == p }
        is ConsumeFilter.Regex -> {
            val regexes = mutableMapOf<String, Regex>()
            patterns(filter.keyPattern, filter.valuePattern, filter.headerKeyPattern, filter.headerValuePattern, negate = false) { text, p ->
                regexes.getOrPut(p) { Regex(p) }.containsMatchIn(text)
            }
        }
        is ConsumeFilter.JsonPath -> {
            val keyPath = filter.keyPath.present()
            val keyExpected = filter.keyExpected.toNullable()
            val valuePath = filter.valuePath.present()
            val valueExpected = filter.valueExpected.toNullable();
            { _, decoded ->
                (keyPath == null || jsonPathMatches(decoded.key, keyPath, keyExpected)) &&
                    (valuePath == null || jsonPathMatches(decoded.value, valuePath, valueExpected))
            }
        }
        is ConsumeFilter.SchemaId -> {
            val keyId = filter.keySchemaId.toNullable()
            val valueId = filter.valueSchemaId.toNullable();
            { record, _ ->
                (keyId == null || schemaIdOf(record.key()) == keyId) && (valueId == null || schemaIdOf(record.value()) == valueId)
            }
        }
        is ConsumeFilter.Or -> {
            val filters = filter.filters.asKotlin().map { compile(it) };
            { record, decoded -> filters.isEmpty() || filters.any { it(record, decoded) } }
        }
        is ConsumeFilter.And -> {
            val filters = filter.filters.asKotlin().map { compile(it) };
            { record, decoded -> filters.all { it(record, decoded) } }
        }
    }

    /** An absent or empty pattern sets no condition. */
    private fun scala.Option<String>.present(): String? = toNullable()?.takeIf { it.isNotEmpty() }

    /**
     * Key, value and header conditions, all of which must hold. Without [negate] the text must match
     * the pattern (a header: one header whose key and value match); with it, it must not (no header
     * matches). A null key or value never matches.
     */
    private fun patterns(
        keyPattern: scala.Option<String>,
        valuePattern: scala.Option<String>,
        headerKeyPattern: scala.Option<String>,
        headerValuePattern: scala.Option<String>,
        negate: Boolean,
        match: (String, String) -> Boolean
    ): (ConsumerRecord<ByteArray, ByteArray>, DecodedRecord) -> Boolean {
        val key = keyPattern.present()
        val value = valuePattern.present()
        val headerKey = headerKeyPattern.present()
        val headerValue = headerValuePattern.present()
        fun matches(text: String?, pattern: String) = text != null && match(text, pattern)
        return { record, decoded ->
            val keyOk = key == null || matches(decoded.key, key) != negate
            val valueOk = value == null || matches(decoded.value, value) != negate
            val headerOk = (headerKey == null && headerValue == null) || record.headers().any { header ->
                (headerKey == null || matches(header.key(), headerKey)) &&
                    (headerValue == null || matches(header.value()?.toString(Charsets.UTF_8), headerValue))
            } != negate
            keyOk && valueOk && headerOk
        }
    }

    /**
     * The schema registry id of Confluent-framed bytes (magic byte 0 then the id on 4 bytes), null
     * for other bytes.
     */
    fun schemaIdOf(bytes: ByteArray?): Int? =
        if (bytes != null && bytes.size >= 5 && bytes[0] == 0.toByte()) ByteBuffer.wrap(bytes, 1, 4).int else null

    /**
     * Whether the JSON text has something at the path (with [expected], something whose text is
     * the expected one). Text that is not JSON never matches.
     */
    private fun jsonPathMatches(json: String?, path: String, expected: String?): Boolean {
        val root = json?.let { runCatching { mapper.readTree(it) }.getOrNull() } ?: return false
        val node = JsonPaths.select(root, path) ?: return false
        if (expected == null) return true
        return (if (node.isValueNode) node.asText() else node.toString()) == expected
    }
}

/**
 * Paths into JSON in the form the filters and projections take: `.user.addresses[0].city` (a
 * leading `$` is allowed, `.` alone is the whole document, `["a b"]` quotes a field name).
 */
object JsonPaths {
    private val mapper = ObjectMapper()

    fun select(root: JsonNode, path: String): JsonNode? {
        var node: JsonNode = root
        for (step in steps(path)) {
            node = when (step) {
                is Int -> if (node.isArray && step >= 0 && step < node.size()) node.get(step) else return null
                else -> node.get(step as String) ?: return null
            }
        }
        return node
    }

    /** The part of the JSON text at the path, as JSON text; null when the text is not JSON or has nothing there. */
    fun project(json: String, path: String): String? {
        val root = runCatching { mapper.readTree(json) }.getOrNull() ?: return null
        return select(root, path)?.let { mapper.writeValueAsString(it) }
    }

    private fun steps(path: String): List<Any> {
        val steps = mutableListOf<Any>()
        var rest = path.trim().removePrefix("$")
        while (rest.isNotEmpty()) {
            when {
                rest.startsWith("[\"") -> {
                    val close = rest.indexOf("\"]", 2)
                    require(close > 0) { "Unclosed [\" in the path $path" }
                    steps += rest.substring(2, close)
                    rest = rest.substring(close + 2)
                }
                rest.startsWith("[") -> {
                    val close = rest.indexOf(']')
                    require(close > 0) { "Unclosed [ in the path $path" }
                    steps += rest.substring(1, close).trim().toInt()
                    rest = rest.substring(close + 1)
                }
                rest.startsWith(".") -> rest = rest.substring(1)
                else -> {
                    val end = rest.indexOfAny(charArrayOf('.', '[')).let { if (it < 0) rest.length else it }
                    steps += rest.substring(0, end)
                    rest = rest.substring(end)
                }
            }
        }
        return steps
    }
}
