/*
 * Public inline getter exposing a SchemaRegistrySubjectDetails' subjectName under a fixed accessor
 * name.
 */
package io.alrelin.views

import io.alrelin.views.schemaregistry.SchemaRegistrySubjectDetails

@Suppress("ObjectPropertyName")
public inline val SchemaRegistrySubjectDetails.`access$subjectName`: String get() = this.subjectName
