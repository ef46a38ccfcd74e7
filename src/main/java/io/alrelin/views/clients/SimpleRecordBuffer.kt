/*
 * Buffers every message unfiltered in arrival order. On merge it returns a new list with the
 * buffer reversed, so the last added comes first, followed by the view's records.
 */
package io.alrelin.views.clients

import io.alrelin.views.clients.consumer.ConsumedRecord
import org.apache.kafka.clients.consumer.ConsumerRecord

class SimpleRecordBuffer(viewSize: Int) : RecordBuffer(viewSize) {
  override val buffer = ArrayList<ConsumedRecord>()
  override fun addToBuffer(message: ConsumerRecord<ByteArray, ByteArray>, record: Lazy<ConsumedRecord>): Boolean {
    buffer.add(record.value)
    return true
  }

  override fun mergeBufferWith(inView: List<ConsumedRecord>): MutableCollection<ConsumedRecord> =
    (buffer.asReversed() + inView).toMutableList()
}
