package io.alrelin.repository.models

import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * What is known of the last write into a topic, across its partitions.
 */
sealed class TopicLastWrite {
    /**
     * The time of the last write in milliseconds since the epoch (UTC), when it is known.
     */
    open val millisUTC: Long? get() = null

    /**
     * Only Timestamp gives a time in millisUTC; every other state gives null.
     */
    companion object {
        /** Nothing fetched yet. */
        object Unknown : TopicLastWrite()

        /** Being fetched. */
        object Loading : TopicLastWrite()

        /** No partition of the topic holds a record. */
        object Empty : TopicLastWrite()

        /** The latest write time (UTC) over the partitions. */
        data class Timestamp(val timestamp: LocalDateTime) : TopicLastWrite() {
            /**
             * Read as UTC: one second past the epoch gives 1000.
             */
            override val millisUTC: Long get() = timestamp.toInstant(ZoneOffset.UTC).toEpochMilli()
        }

        /** The last write could not be found. */
        data class InError(val ex: Throwable) : TopicLastWrite()
    }
}
