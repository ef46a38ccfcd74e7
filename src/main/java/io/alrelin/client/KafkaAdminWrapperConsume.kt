package io.alrelin.client

import io.alrelin.consumer.kafka.ConsumeCheckpoint
import io.alrelin.consumer.kafka.ConsumeEvent
import io.alrelin.consumer.kafka.ConsumeRequest
import io.alrelin.consumer.kafka.DecodedRecord
import io.alrelin.consumer.kafka.RecordConsumer
import kotlinx.coroutines.flow.Flow
import org.apache.kafka.clients.consumer.ConsumerRecord

/**
 * Reads records of the connected cluster with its consumer settings and the connection's own
 * configuration (see [RecordConsumer.consume]).
 */
fun KafkaAdminWrapper.consumeRecords(
    request: ConsumeRequest,
    resume: ConsumeCheckpoint?,
    decode: (ConsumerRecord<ByteArray, ByteArray>) -> DecodedRecord
): Flow<ConsumeEvent> = RecordConsumer.consume(allConfigs, request, resume, decode)
