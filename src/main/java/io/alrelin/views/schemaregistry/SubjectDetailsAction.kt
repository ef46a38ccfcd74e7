/*
 * Callback that asks the view to show details for the captured subject name.
 */
package io.alrelin.views.schemaregistry

internal class SubjectDetailsAction(private val view: SchemaRegistryView, private val subjectName: String) : () -> Unit {
  override fun invoke() {
    view.goToSubjectDetails(subjectName)
  }
}
