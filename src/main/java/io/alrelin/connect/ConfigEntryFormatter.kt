/*
 * Renders a map entry as key=value text, without escaping either part.
 */
package io.alrelin.connect

internal object ConfigEntryFormatter : (Map.Entry<String, String>) -> CharSequence {

    override fun invoke(entry: Map.Entry<String, String>):
            CharSequence =
        "${entry.key}=${entry.value}"
}
