package io.alrelin.repository.models

import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * What is known of the last write into a partition.
 */
sealed class PartitionLastWrite {
    /**
     * The time of the last write in milliseconds since the epoch (UTC), when it is known.
     */
    open val millisUTC: Long? get() = null

    companion object {
        /** Nothing fetched yet. */
        object Unknown : PartitionLastWrite()

        /** Being fetched. */
        object Loading : PartitionLastWrite()

        /** The partition holds no record. */
        object Empty : PartitionLastWrite()

        /** The last offset and the timestamp (UTC) of the record written there. */
        data class LastOffsetAndTimestamp(val lastOffset: Long, val lastTimestamp: LocalDateTime) : PartitionLastWrite() {
            /**
             * Only this state has a time. The LocalDateTime is read as UTC, so one second past the
             * epoch gives 1000.
             */
            override val millisUTC: Long get() = lastTimestamp.toInstant(ZoneOffset.UTC).toEpochMilli()
        }

        /** The last offset is known but reading its record failed. */
        data class LastOffsetWithError(val lastOffset: Long, val ex: Throwable) : PartitionLastWrite()

        /** The last offset is known but no record could be read there. */
        data class LastOffsetNoRecord(val lastOffset: Long) : PartitionLastWrite()

        /** Even the last offset could not be fetched. */
        data class Error(val ex: Throwable) : PartitionLastWrite()
    }
}
