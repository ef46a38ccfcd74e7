package io.alrelin.avro

import arrow.core.Either

/**
 * Outcome of checking a candidate Avro schema against earlier ones, for each compatibility level:
 * Right when compatible, Left with the reason when not. The non-transitive levels compare with the
 * latest earlier schema only, the transitive ones with all of them.
 */
data class AvroCompatibilityResult(
    val isBackwardCompatible: Either<Throwable, Unit>,
    val isBackwardTransitiveCompatible: Either<Throwable, Unit>,
    val isForwardCompatible: Either<Throwable, Unit>,
    val isForwardTransitiveCompatible: Either<Throwable, Unit>,
    val isFullCompatible: Either<Throwable, Unit>,
    val isFullTransitiveCompatible: Either<Throwable, Unit>,
)
