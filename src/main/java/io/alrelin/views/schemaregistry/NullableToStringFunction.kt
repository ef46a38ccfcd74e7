/*
 * Converts a value to its string form and passes null through as null.
 */
package io.alrelin.views.schemaregistry

object NullableToStringFunction : (Any?) -> String? {
    override fun invoke(value: Any?) = value?.toString()
}
