/*
 * Holds registry subjects together with its mode string and compatibility level.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.CompatibilityLevel

data class SchemaRegistryDetails(val subjects: List<SubjectFX>, val mode: String, val compatibility: CompatibilityLevel)
