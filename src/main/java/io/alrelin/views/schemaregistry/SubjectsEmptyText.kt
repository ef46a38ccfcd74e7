/*
 * Maps true to the loading message and false or null to "No subjects found".
 */
package io.alrelin.views.schemaregistry

internal object SubjectsEmptyText : (Boolean?) -> String? {
    override fun invoke(it: Boolean?) = if (it == true) "Loading subjects..." else "No subjects found"
}
