/*
 * Decides whether a record row is visible for a filter expression, and a null expression is
 * treated as an empty one.
 */
package io.alrelin.views.schemaregistry

internal object RecordInSubjectVisibility : (String?, RecordInSubjectFX) -> Boolean {
    override fun invoke(expr: String?, entity: RecordInSubjectFX): Boolean {
        return SchemaRegistryView.recordInSubjectShouldBeVisible(expr.orEmpty(), entity)
    }
}
