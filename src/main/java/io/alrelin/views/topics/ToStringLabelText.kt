/*
 * Makes label text from a value's toString, or null for null.
 */
package io.alrelin.views.topics

object ToStringLabelText : (Any?) -> String? {
    override fun invoke(value: Any?) = value?.toString()
}
