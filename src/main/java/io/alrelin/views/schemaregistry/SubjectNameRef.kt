/*
 * Keeps an unbound reference to SubjectFX's name that only this file can see.
 */
package io.alrelin.views.schemaregistry

private val subjectNameRef = SubjectFX::name
