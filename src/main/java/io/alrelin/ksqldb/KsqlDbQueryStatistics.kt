/*
 * Immutable count of received records.
 */
package io.alrelin.ksqldb

data class KsqlDbQueryStatistics(
    val records: Int,
) {
    companion object {
        val empty: KsqlDbQueryStatistics = KsqlDbQueryStatistics(0)
    }

    /**
     * Returns a new instance and leaves the receiver unchanged.
     */
    fun add(howMany: Int):KsqlDbQueryStatistics {
        return copy(records + howMany)
    }
}
