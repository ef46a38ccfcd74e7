/*
 * Reads a record's observable set of subject names as a column value; the set may be null.
 */
package io.alrelin.views.schemaregistry

import javafx.collections.ObservableSet

object RecordSubjectsExtractor : Function1<RecordInSubjectFX, ObservableSet<String>?> {
  override fun invoke(record: RecordInSubjectFX): ObservableSet<String>? = record.subjects
}
