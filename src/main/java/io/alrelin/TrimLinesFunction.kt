/*
 * Strips leading and trailing whitespace from one string, leaving inner text intact.
 */
package io.alrelin

internal object TrimLinesFunction : (String) -> CharSequence {
    override fun invoke(it: String) = it.trim()
}
