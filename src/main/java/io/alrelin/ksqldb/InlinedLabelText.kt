/*
 * Maps a value to its toString text, or to null for null.
 */
package io.alrelin.ksqldb

object InlinedLabelText : (Any?) -> String? {
    override fun invoke(value: Any?): String? {
        return value?.toString()
    }
}
