package io.alrelin.views.schemaregistry

/**
 * Value extractor for the namespace column; may yield null.
 */
object SchemaRegistryView_recordsTab_1_2_4_3 : Function1<RecordInSubjectFX, String?> {
  override fun invoke(record: RecordInSubjectFX): String? = record.namespace
}
