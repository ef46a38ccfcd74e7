/*
 * Keeps one reference to SubjectFX's versionProperty member for use within this module.
 */
package io.alrelin.views.schemaregistry

internal val subjectVersionProperty = SubjectFX::versionProperty
