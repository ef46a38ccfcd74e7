/*
 * Formats the records tab title, which shows "null" when no count is given.
 */
package io.alrelin.views.schemaregistry

val recordsTabTitle: (Number?) -> String? = {
    "By Record ($it)"
}
