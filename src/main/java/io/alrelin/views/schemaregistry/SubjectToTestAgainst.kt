/*
 * Pairs a subject name with the versioned schemas to test against.
 */
package io.alrelin.views.schemaregistry

data class SubjectToTestAgainst(val name: String, val schemas: List<VersionWithSchema>)
