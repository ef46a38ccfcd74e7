/*
 * Names a reference to SubjectFX's non-null schema summary observable so it can be passed as a
 * KProperty1.
 */
package io.alrelin.views.schemaregistry

internal val SchemaSummaryProperty = SubjectFX::schemaSummaryNonNullProperty
