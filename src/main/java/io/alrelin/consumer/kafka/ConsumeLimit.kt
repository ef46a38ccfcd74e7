package io.alrelin.consumer.kafka

import java.time.Instant

/** When a consumer stops. */
sealed class ConsumeLimit {
    /** Never: it reads until stopped. */
    object Forever : ConsumeLimit()

    /** Once the records read weigh size bytes in all. */
    data class MaxSize(val size: Int) : ConsumeLimit()

    /** Once the records read in each partition weigh size bytes. */
    data class MaxSizePerPartition(val size: Int) : ConsumeLimit()

    /** Once count records are read. */
    data class NumberOfMessages(val count: Int) : ConsumeLimit()

    /** Once count records are read in each partition. */
    data class NumberOfMessagesPerPartition(val count: Int) : ConsumeLimit()

    /** At the first record written after the instant. */
    data class UntilTimestamp(val instant: Instant) : ConsumeLimit()

    companion object {
        /**
         * Lets Java callers write ConsumeLimit.forever() instead of reaching Forever.INSTANCE; the
         * other limits are built with their constructors.
         */
        @JvmStatic
        fun forever(): ConsumeLimit = Forever
    }
}
