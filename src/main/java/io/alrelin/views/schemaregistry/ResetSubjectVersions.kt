/*
 * Sets both a subject's version and its version count to -1.
 */
package io.alrelin.views.schemaregistry

internal suspend fun SubjectFX.resetSubjectVersions() {
    version = -1
    nbVersions = -1
}
