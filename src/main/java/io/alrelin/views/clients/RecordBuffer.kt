package io.alrelin.views.clients

import io.alrelin.views.clients.consumer.ConsumedRecord
import org.apache.kafka.clients.consumer.ConsumerRecord

/**
 * A buffer that receive [ConsumedRecord]. Merge with partial view or replace.
 */
abstract class RecordBuffer(private val viewSize: Int) {

	/**
	 * Starts at Long.MAX_VALUE so the first accepted record always becomes the oldest.
	 */
	private var oldestTimestamp: Long = Long.MAX_VALUE
	private var viewIsFull: Boolean = false

	/**
	 * The actual stored ConsumedRecord. Can be a lightweight value.
	 */
	protected abstract val buffer: MutableCollection<ConsumedRecord>

	/**
	 * How to add the record to this buffer.
	 */
	protected abstract fun addToBuffer(message: ConsumerRecord<ByteArray, ByteArray>, record: Lazy<ConsumedRecord>): Boolean

	/**
	 * Merge the content of this buffer with another list of [ConsumedRecord] so that result of this merge
	 * can be used to update a [ListView] of [ConsumedRecord].
	 */
	protected abstract fun mergeBufferWith(inView: List<ConsumedRecord>): MutableCollection<ConsumedRecord>

	/**
	 * Once the view is full, only records newer than the oldest shown are accepted; before that
	 * every record is offered and the oldest accepted timestamp is tracked.
	 */
	fun add(message: ConsumerRecord<ByteArray, ByteArray>, record: Lazy<ConsumedRecord>): Boolean {
		return if (viewIsFull || buffer.size >= viewSize) {
			if (message.timestamp() > oldestTimestamp) {
				addToBuffer(message, record)
			} else {
				false
			}
		} else {
			val isAdded = addToBuffer(message, record)
			if (isAdded && message.timestamp() < oldestTimestamp) {
				oldestTimestamp = message.timestamp()
			}
			isAdded
		}
	}

	fun size(): Int = buffer.size

	/**
	 * An empty buffer returns inView unchanged and leaves the full flag and oldest timestamp as
	 * they were.
	 */
	fun mergeWithViewAndClear(inView: List<ConsumedRecord>): List<ConsumedRecord> {
		return if (buffer.isEmpty()) {
			inView
		} else {
			val res = keepNOrdered(mergeBufferWith(inView))
			viewIsFull = res.size >= viewSize
			if (res.isNotEmpty()) {
				// The result is sorted newest first, so last is the oldest kept; with viewSize 2
				// and timestamps 5, 9, 7 it keeps 9, 7 and records 7.
				oldestTimestamp = res.last().timestamp
			}
			buffer.clear()
			res
		}
	}

	private fun keepNOrdered(allResults: Collection<ConsumedRecord>): List<ConsumedRecord> {
		return allResults
			.sortedWith(ConsumedRecord.timestampComparator.reversed())
			.subList(0, minOf(viewSize, allResults.size))
	}

}
