/*
 * Holds one consumed Kafka record ready for display, with text forms of key and value that never
 * come out null, an ordering by time then offset, and timestamp formatting in UTC or not.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.dateTimeFormatter

import java.time.Instant
import java.util.Comparator

data class ConsumedRecord(
    val timestamp: Long,
    val timestampType: String,
    val topic: String,
    val partition: Int,
    val offset: Long,
    val headers: Map<String, String>,
    val key: KeyValue,
    val value: KeyValue,
) {
    /**
     * Set once at construction: when the key has no string form this becomes the literal text
     * "(null)".
     */
    val keyNotNull = key.asString ?: "(null)"
    val valueNotNull = value.asString ?: "(null)"

    companion object {

        // Orders by timestamp, then by offset for equal timestamps
        val timestampComparator: Comparator<ConsumedRecord> =
            Comparator { a: ConsumedRecord, b: ConsumedRecord ->
                if (a.timestamp == b.timestamp)
                    // Equal timestamps fall back to offset, so records at time 1000 with offsets 7
                    // and 5 sort as 5, then 7.
                    a.offset.compareTo(b.offset)
                else
                    a.timestamp.compareTo(b.timestamp)
            }
    }

    /**
     * The timestamp is read as epoch milliseconds.
     */
    fun timestampString(utc: Boolean): String = dateTimeFormatter(utc).format(Instant.ofEpochMilli(timestamp))

    fun keyIsNull(): Boolean = key.isNull

    fun valueIsNull(): Boolean = value.isNull
}
