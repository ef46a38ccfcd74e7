package io.alrelin.views.schemaregistry

/**
 * Unbound reference to the property itself, not its current value.
 */
private val nbVersionsPropertyRef = SubjectFX::nbVersionsProperty
