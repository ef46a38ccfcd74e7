package io.alrelin.views.schemaregistry

/**
 * Refers to the name property of SubjectFX as a reusable reference.
 */
private val SubjectNameProperty = SubjectFX::name
