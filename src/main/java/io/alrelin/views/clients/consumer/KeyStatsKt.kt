/*
 * Holds one key's count, percent and relative frequency for statistics.
 */
package io.alrelin.views.clients.consumer

data class KeyStatsKt(
        val keyValue: String,
        val count: Long,
        val percent: Int,
        val relativeFrequency: Float
)
