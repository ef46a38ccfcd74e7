/*
 * Exposes the details fragment's subjectName as a function reference with a receiver.
 */
package io.alrelin.views.schemaregistry

internal val subjectNameGetter: SchemaRegistrySubjectDetails.() -> String? = SchemaRegistrySubjectDetails::subjectName
