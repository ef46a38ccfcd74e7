/*
 * Returns the offline-partitions warning only for counts above zero. Null, zero or negative counts
 * give no message.
 */
package io.alrelin.controllers

object OfflinePartitionWarning : (Int?) -> String? {
    override fun invoke(it: Int?): String? {
        return if ((it ?: 0) > 0) {
            "Some partitions are offline (no leaders)"
        } else null
    }
}
