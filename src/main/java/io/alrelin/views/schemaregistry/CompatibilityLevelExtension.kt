/*
 * Renders schema registry compatibility settings as readable labels, and a setting wrapped as
 * inherited gets an "(inherited)" prefix before its level's label.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.CompatibilityLevel
import io.alrelin.schemaregistry.SchemaRegistryCompatibility

object CompatibilityLevelExtension {
    fun SchemaRegistryCompatibility.display(): String = when(this) {
        is SchemaRegistryCompatibility.Compatibility -> compatibility.display()
        is SchemaRegistryCompatibility.Inherited -> "(inherited) ${compatibility.display()}"
    }

    /**
     * Maps each level to a fixed label, except that NoValue shows "n/a" and Unknown keeps its raw
     * value, so a value X shows "Unknown (X)".
     */
    fun CompatibilityLevel.display(): String = when (this) {
        CompatibilityLevel.Backward -> "Backward"
        CompatibilityLevel.BackwardTransitive -> "Backward Transitive"
        CompatibilityLevel.Forward -> "Forward"
        CompatibilityLevel.ForwardTransitive -> "Forward Transitive"
        CompatibilityLevel.Full -> "Full"
        CompatibilityLevel.FullTransitive -> "Full Transitive"
        CompatibilityLevel.None -> "None"
        CompatibilityLevel.NoValue -> "n/a"
        is CompatibilityLevel.Unknown -> "Unknown ($value)"
    }

}
