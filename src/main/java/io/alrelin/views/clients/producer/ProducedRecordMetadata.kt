/*
 * Holds the outcome of one produced record together with the template it came from, and offers a
 * formatted timestamp and a newest-first ordering.
 */
package io.alrelin.views.clients.producer

import io.alrelin.dateTimeFormatter
import io.alrelin.views.clients.ProduceTemplate

import java.time.Instant

data class ProducedRecordMetadata(
    val topic: String,
    val timestamp: Long,
    val partition: Int,
    val offset: Long,
    val latency: Long,
    val template: ProduceTemplate
) {
    /**
     * Renders the epoch-millisecond timestamp with the formatter chosen by isUtc.
     */
    fun timestampString(isUtc: Boolean) = dateTimeFormatter(isUtc).format(Instant.ofEpochMilli(timestamp))

    companion object {
        // A later timestamp sorts first, and equal timestamps sort by higher offset, e.g.
        // (t=5,o=2) before (t=5,o=1).
        val timestampComparator: Comparator<ProducedRecordMetadata> =
            Comparator<ProducedRecordMetadata> { p1, p2 ->
                if (p2.timestamp == p1.timestamp) p2.offset.compareTo(p1.offset)
                else p2.timestamp.compareTo(p1.timestamp)
            }
    }
}
