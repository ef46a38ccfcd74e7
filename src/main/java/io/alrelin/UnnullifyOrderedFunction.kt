/*
 * Returns a comparable argument unchanged, null included, for use as a function value.
 */
package io.alrelin

internal object UnnullifyOrderedFunction : (Comparable<*>?) -> Comparable<*>? {
    override fun invoke(it: Comparable<*>?): Comparable<*>? = it
}
