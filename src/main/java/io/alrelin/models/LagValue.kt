/*
 * Lag values are compared only by value, so the markers sort first: Unknown (-2), then Loading
 * (-1), then any Fixed lag that is not negative.
 */
package io.alrelin.models

import kotlin.comparisons.compareValuesBy

sealed class LagValue : Comparable<LagValue> {
    object Loading : LagValue() {
        override val value = -1L
    }

    object Unknown : LagValue() {
        override val value = -2L
    }

    class Fixed(
            override val value: Long
    ) : LagValue()

    abstract val value: Long

    override fun compareTo(other: LagValue) = compareValuesBy(this, other) { it.value }

}
