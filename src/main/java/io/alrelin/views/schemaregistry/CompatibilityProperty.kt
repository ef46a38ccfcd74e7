/*
 * Names a reference to SubjectFX's non-null compatibility observable so callers can pass it where
 * a KProperty1 is expected.
 */
package io.alrelin.views.schemaregistry

internal val CompatibilityProperty = SubjectFX::compatibilityNotNullProperty
