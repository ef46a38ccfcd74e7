/*
 * Turns any value into its toString text and returns null for null.
 */
package io.alrelin.reassignment

object ToStringOrNull : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return it?.toString()
    }
}
