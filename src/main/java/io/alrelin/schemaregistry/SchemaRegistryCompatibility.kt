/*
 * Wraps a CompatibilityLevel in one of two variants, Inherited or Compatibility, so callers can
 * tell the two cases apart.
 */
package io.alrelin.schemaregistry

sealed interface SchemaRegistryCompatibility {
    class Inherited(val compatibility: CompatibilityLevel): SchemaRegistryCompatibility
    class Compatibility(val compatibility: CompatibilityLevel): SchemaRegistryCompatibility
}
