/*
 * Defers deserializing the given bytes until invoked, passing the deserializer this record's topic
 * and headers.
 */
package io.alrelin.views.clients.consumer

import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.common.serialization.Deserializer

private class CustomSerdeMaybeData(
    private val deserializer: Deserializer<*>,
    private val topic: String,
    private val record: ConsumerRecord<ByteArray, ByteArray>,
    private val bytes: ByteArray?
) : () -> Any? {
    /**
     * Deserializes again on every call, since no result is cached.
     */
    override fun invoke(): Any? =
        deserializer.deserialize(topic, record.headers(), bytes)
}
