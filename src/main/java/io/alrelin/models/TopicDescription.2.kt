package io.alrelin.models

import io.alrelin.filterNullValues

/**
 * Loading outranks Unknown only when the left side is Fixed; if the left side is Loading or
 * Unknown, that state wins whatever the right side is.
 */
fun LagValue.plus(other: LagValue): LagValue = when (this) {
    is LagValue.Fixed -> {
        when(other) {
            is LagValue.Fixed -> LagValue.Fixed(value+other.value)
            is LagValue.Loading -> LagValue.Loading
            is LagValue.Unknown -> LagValue.Unknown
        }
    }
    is LagValue.Loading -> LagValue.Loading
    is LagValue.Unknown -> LagValue.Unknown
}


/**
 * Keys whose value is null drop out, so a missing "count" means no partitions or some offset was
 * not Fixed.
 */
fun BaseTopicDescription.analytics() = mapOf(
    "count" to partitions?.count(),
    "overall" to partitions?.overall()
).filterNullValues()


// Total number of messages across partitions; null as soon as any offset is not known
private fun List<TopicPartitionInfo>.count(): Long? = fold(0L) { acc, t ->
    val endOffset = t.endOffset
    val beginningOffset = t.beginningOffset
    when {
        // Both offsets must be Fixed; the partition then holds end minus beginning messages, e.g.
        // 120 - 20 = 100.
        endOffset is PartitionOffset.Fixed && beginningOffset is PartitionOffset.Fixed ->
            acc?.let { a -> a + (endOffset.offset - beginningOffset.offset) }
        else -> null
    }
}


// Sum of the end offsets across partitions; null as soon as any end offset is not known
private fun List<TopicPartitionInfo>.overall(): Long? = fold(0L) { acc, t ->
    val endOffset = t.endOffset
    when {
        endOffset is PartitionOffset.Fixed -> acc?.let { a -> a + endOffset.offset }
        else -> null
    }
}
