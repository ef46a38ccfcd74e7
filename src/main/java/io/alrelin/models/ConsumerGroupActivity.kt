/*
 * Counts a consumer group's active and inactive members.
 */
package io.alrelin.models

data class ConsumerGroupActivity(val active: Int, val inactive: Int) : Comparable<ConsumerGroupActivity> {
    val isEmpty: Boolean = active == 0 && inactive == 0
    /**
     * Compares active first, then inactive: (2,0) sorts after (1,9).
     */
    override fun compareTo(other: ConsumerGroupActivity): Int =
            compareValuesBy(this, other, ConsumerGroupActivity::active, ConsumerGroupActivity::inactive)
}
