/*
 * Wraps a possibly null comparable value so that wrappers sort, with nulls first.
 */
package io.alrelin

data class NonNullWrapperOrdered<T : Comparable<T>>(val value: T?) : Comparable<NonNullWrapperOrdered<T>> {
    override fun compareTo(other: NonNullWrapperOrdered<T>): Int = compareValues(value, other.value)
}
