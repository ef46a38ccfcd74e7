/*
 * Reads a record's namespace as a column value; the result may be null.
 */
package io.alrelin.views.schemaregistry

object RecordNamespaceExtractor : Function1<RecordInSubjectFX, String?> {
  override fun invoke(record: RecordInSubjectFX): String? = record.namespace
}
