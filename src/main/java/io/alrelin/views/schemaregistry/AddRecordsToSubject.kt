/*
 * Merges one subject's records into the view's filtered record list, reusing the entry that
 * matches on name, namespace and nested, or else creating and appending a new one.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemas.RecordInSubject

internal suspend fun addRecordsToSubject(
    recordInSubjects: List<RecordInSubject>?,
    view: SchemaRegistryView,
    subjectName: String
) {
    recordInSubjects?.forEach { recordInSubject ->
        (view.filteredRecordsInSubject.find {
            it.name == recordInSubject.name
                && it.namespace == recordInSubject.namespace
                && it.nested == recordInSubject.nested
        } ?: RecordInSubjectFX(
            namespace = recordInSubject.namespace,
            name = recordInSubject.name,
            nested = recordInSubject.nested,
        ).apply {
            view.filteredRecordsInSubject.items.add(this)
        }).apply {
            // Both reused and new entries get this subject's schema and name appended. A null
            // record list changes nothing.
            schemas.add(recordInSubject.schema)
            subjects.add(subjectName)
        }
    }
}
