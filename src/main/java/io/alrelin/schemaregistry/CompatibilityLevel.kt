/*
 * Models a schema-registry compatibility setting as a closed set of seven fixed levels, a NoValue
 * marker, and an Unknown wrapper that keeps any unrecognized raw string. valueOf turns raw text
 * into one of these values.
 */
package io.alrelin.schemaregistry

sealed interface CompatibilityLevel {
    object None : CompatibilityLevel
    object Forward : CompatibilityLevel
    object ForwardTransitive : CompatibilityLevel
    object Backward : CompatibilityLevel
    object BackwardTransitive : CompatibilityLevel
    object Full : CompatibilityLevel
    object FullTransitive : CompatibilityLevel
    object NoValue : CompatibilityLevel
    data class Unknown(val value: String) : CompatibilityLevel

    companion object {
        /**
         * Matching is exact and case-sensitive, so "full" or "NONE " become Unknown with that text
         * kept. NoValue is never returned here.
         */
        fun valueOf(raw: String): CompatibilityLevel {
            return when (raw) {
                "NONE" -> None
                "FORWARD" -> Forward
                "FORWARD_TRANSITIVE" -> ForwardTransitive
                "BACKWARD" -> Backward
                "BACKWARD_TRANSITIVE" -> BackwardTransitive
                "FULL" -> Full
                "FULL_TRANSITIVE" -> FullTransitive
                else -> Unknown(raw)
            }
        }
    }
}
