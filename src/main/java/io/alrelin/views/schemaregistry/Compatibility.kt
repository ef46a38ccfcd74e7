/*
 * Turns an optional Either check result into one of three display states.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either

sealed interface Compatibility {
    object Compatible: Compatibility
    object Unknown: Compatibility
    data class Incompatible(val ex: Throwable): Compatibility

    companion object {
        fun from(b: Either<Throwable, Unit>?): Compatibility = when (b) {
            is Either.Right -> Compatible
            is Either.Left -> Incompatible(b.value)
            // Null input, with no check result, becomes Unknown.
            null -> Unknown
        }
    }
}
