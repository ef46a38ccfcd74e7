/*
 * Converts any value to its string form, passing null through unchanged.
 */
package io.alrelin

internal object AsStringFunction : (Any?) -> String? {
    override fun invoke(it: Any?): String? = it?.toString()
}
