package io.alrelin.views.schemaregistry

/**
 * Value extractor for the name column; may yield null.
 */
object SchemaRegistryView_recordsTab_1_2_4_5 : Function1<RecordInSubjectFX, String?> {
  override fun invoke(record: RecordInSubjectFX): String? = record.name
}
