/*
 * Keeps at most one consumed record per topic and key, preferring the later timestamp, both for
 * arriving Kafka messages and for records already in the view. The buffer is the map's live values
 * collection.
 */
package io.alrelin.views.clients

import io.alrelin.views.clients.consumer.ConsumedRecord
import org.apache.kafka.clients.consumer.ConsumerRecord

class RecordBufferByKey(viewSize: Int) : RecordBuffer(viewSize) {
  private val bufferByKey = mutableMapOf<KeyedRecordIdentifier, ConsumedRecord>()
  override val buffer: MutableCollection<ConsumedRecord> = bufferByKey.values


  override fun addToBuffer(message: ConsumerRecord<ByteArray, ByteArray>, record: Lazy<ConsumedRecord>): Boolean {
    // Messages without a key can't be grouped, so they are skipped and reported as not added.
    val key = message.key() ?: return false
    // The old record stays only if its timestamp is strictly later, and ties go to the new one.
    // The lazy record is built only on replacement. For example, old 100 against new 90 keeps the
    // old one, so the offset check gives false.
    return bufferByKey.compute(KeyedRecordIdentifier(message.topic(), key
    )) { _, oldRecord ->
      when {
        oldRecord != null && oldRecord.timestamp > message.timestamp() -> oldRecord
        else -> record.value
      }
    }?.offset == message.offset()
  }

  override fun mergeBufferWith(inView: List<ConsumedRecord>): MutableCollection<ConsumedRecord> {
    inView.forEach { record ->
      val recordIdentifier = KeyedRecordIdentifier(
        topic = record.topic,
        key = record.key.raw!!
      )
      // Every in-view record needs a non-null raw key, or the !! throws. On a clash, the
      // comparator keeps the record with the later timestamp.
      bufferByKey.merge(recordIdentifier, record) { r1: ConsumedRecord, r2: ConsumedRecord ->
        maxOf(r1, r2, ConsumedRecord.timestampComparator)
      }
    }
    return buffer
  }
}
