package io.alrelin.views.schemaregistry

/**
 * Click action that opens details for the captured subject.
 */
class SchemaRegistryView_recordsTab_1_2_4_8_1_1_1_1(private val view: SchemaRegistryView, private val subjectName: String) :
  Function0<Unit> {
  override fun invoke() {
    view.goToSubjectDetails(subjectName)
  }
}
