/*
 * Models a cap that is either absent or a fixed count. Callers test counts against it or truncate
 * lists to it, and fold dispatches on the two variants.
 */
package io.alrelin.feature

import arrow.core.identity

sealed interface Limit {

    fun isLimitReached(value: Int) = isLimitReached(value.toLong())

    fun isLimitReached(value: Long): Boolean

    fun <T> applyOn(elements: List<T>): List<T>

    object Unlimited : Limit {
        override fun isLimitReached(value: Long) = false

        override fun <T> applyOn(elements: List<T>) = elements

    }

    data class Limited(val limit: Int) : Limit {
        /**
         * Reaching the cap counts as hitting it: with limit 5, a value of 5 is already reached.
         */
        override fun isLimitReached(value: Long) = value >= limit

        override fun <T> applyOn(elements: List<T>) = elements.take(limit)

    }

    /**
     * Yields the cap itself when limited, otherwise the supplied default.
     */
    fun getValueOr(default: () -> Int): Int = fold(::identity, default)

    fun <T> fold(limited: (Int) -> T, unlimited: () -> T) = when (this) {
        is Limited -> limited(limit)
        is Unlimited -> unlimited()
    }

}
