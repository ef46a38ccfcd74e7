/*
 * Builds the "By Name" tab label from a count, so 5 gives "By Name (5)".
 */
package io.alrelin.views.schemaregistry

private object ByNameTabTitle : (Number?) -> String? {
    override fun invoke(it: Number?) = "By Name ($it)"
}
