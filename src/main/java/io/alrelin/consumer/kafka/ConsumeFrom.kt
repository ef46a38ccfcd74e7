package io.alrelin.consumer.kafka

import java.time.Instant

/** Where a consumer starts reading each partition. */
sealed class ConsumeFrom {
    /** The first offset still present. */
    object Earliest : ConsumeFrom()

    /** The end: only records written from now on. */
    object Latest : ConsumeFrom()

    /** The offsets the consumer group has committed. */
    data class ExistingConsumerGroup(val groupId: String) : ConsumeFrom()

    /** offset records before the end of each partition (or its start when it holds fewer). */
    data class LatestMinusX(val offset: Long) : ConsumeFrom()

    /** The same offset in every partition. */
    data class FromOffset(val offset: Long) : ConsumeFrom()

    /** The first record written at or after the instant. */
    data class Timestamp(val instant: Instant) : ConsumeFrom()

    /**
     * Java callers reach the objects through earliest() and latest(); the data classes are built
     * with their constructors.
     */
    companion object {
        @JvmStatic
        fun earliest(): ConsumeFrom = Earliest

        @JvmStatic
        fun latest(): ConsumeFrom = Latest
    }
}
