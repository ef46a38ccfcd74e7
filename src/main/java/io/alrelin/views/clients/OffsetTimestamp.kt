/*
 * Pairs an offset with a timestamp, merging pairs by taking each field's maximum.
 */
package io.alrelin.views.clients

data class OffsetTimestamp(
    val offset: Long,
    val timestamp: Long
) {
    /**
     * The result may match neither input pair; a null other gives back this.
     */
    fun keepLatest(other: OffsetTimestamp?): OffsetTimestamp =
        when {
            other == null -> this
            else -> OffsetTimestamp(
                maxOf(offset, other.offset),
                maxOf(timestamp, other.timestamp)
            )
        }

}
