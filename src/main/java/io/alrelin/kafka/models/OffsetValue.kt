package io.alrelin.kafka.models

/**
 * An offset that may not be known (yet).
 */
sealed class OffsetValue {
    /**
     * Only Fixed holds a number, while Loading and Unknown carry none.
     */
    data class Fixed(val value: Long) : OffsetValue()
    object Loading : OffsetValue()
    object Unknown : OffsetValue()
}
