/*
 * Converts any value to its toString text and returns null for null.
 */
package io.alrelin.views.schemaregistry

object ToStringOrNull : (Any?) -> String? {
    override fun invoke(it: Any?): String? = it?.toString()
}
