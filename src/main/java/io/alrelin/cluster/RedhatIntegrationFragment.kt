package io.alrelin.cluster

import arrow.core.Either

/**
 * Gives the Left value, or null for a Right.
 */
internal fun <T> Either<T, Any>.leftOrNull(): T? =
    when (this) {
      is Either.Left -> this.value
      is Either.Right -> null
    }
