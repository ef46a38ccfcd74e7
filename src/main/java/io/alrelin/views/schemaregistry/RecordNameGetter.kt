/*
 * Function reference that reads the name of a RecordInSubjectFX.
 */
package io.alrelin.views.schemaregistry

internal val recordNameGetter: (RecordInSubjectFX) -> String = RecordInSubjectFX::name
