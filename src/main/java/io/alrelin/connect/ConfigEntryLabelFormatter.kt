/*
 * Joins a map entry's key and value with "=" for display.
 */
package io.alrelin.connect

internal object ConfigEntryLabelFormatter : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence = "${entry.key}=${entry.value}"
}
