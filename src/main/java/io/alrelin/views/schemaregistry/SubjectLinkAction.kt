/*
 * Click handler that opens the details of one fixed subject through the view.
 */
package io.alrelin.views.schemaregistry

class SubjectLinkAction(private val view: SchemaRegistryView, private val subjectName: String) :
  Function0<Unit> {
  override fun invoke() {
    view.goToSubjectDetails(subjectName)
  }
}
