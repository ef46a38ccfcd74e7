/*
 * Converts any value to its string form, returning null for null rather than the text "null".
 */
package io.alrelin.views.consumers

object NullSafeToString : (Any?) -> String? {

    override operator fun invoke(value: Any?) = value?.toString()
}
