/*
 * Holds an unbound reference to SubjectFX's nbVersionsProperty, usable without an instance.
 */
package io.alrelin.views.schemaregistry

internal val nbVersionsPropertyRef = SubjectFX::nbVersionsProperty
