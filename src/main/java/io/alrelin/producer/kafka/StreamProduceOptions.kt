package io.alrelin.producer.kafka

import org.apache.kafka.common.serialization.Serializer

/**
 * Where and how the records of a stream are produced: the topic, the partition (null lets the
 * partitioner choose), the headers added to every record, and how the key and value texts are
 * turned into bytes.
 */
class StreamProduceOptions(
    val topic: String,
    val partition: Int?,
    val headers: Map<String, String>,
    val keySerializer: Serializer<String>,
    val valueSerializer: Serializer<String>
)
