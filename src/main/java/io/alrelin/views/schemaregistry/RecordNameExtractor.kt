/*
 * Reads a record's name as a column value; the name may be null.
 */
package io.alrelin.views.schemaregistry

object RecordNameExtractor : Function1<RecordInSubjectFX, String?> {
  override fun invoke(record: RecordInSubjectFX): String? = record.name
}
