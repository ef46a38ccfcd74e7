@file:JvmName("TopicPartitionInfoKt")

package io.alrelin.models

import io.alrelin.kafka.models.OffsetValue

// Lag of a consumer offset behind this partition offset, never below zero
operator fun PartitionOffset.minus(consumerOffset: OffsetValue): LagValue {
    // Any partition offset that is not Fixed reports Loading, whatever the consumer offset is.
    if (this is PartitionOffset.Fixed) {
        return when (consumerOffset) {
            is OffsetValue.Fixed -> LagValue.Fixed(maxOf(0L, offset - consumerOffset.value))
            is OffsetValue.Loading -> LagValue.Loading
            is OffsetValue.Unknown -> LagValue.Unknown
        }
    }
    return LagValue.Loading
}
