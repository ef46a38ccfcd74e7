package io.alrelin.avro

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import org.apache.avro.Schema
import org.apache.avro.SchemaCompatibility

object AvroValidators {

    /**
     * Checks [candidate] against [previous] (oldest first, the last one being the latest).
     * Backward: a reader with the candidate reads data written with an earlier schema. Forward: a
     * reader with an earlier schema reads data written with the candidate. Full: both. With no
     * earlier schema, every level holds.
     */
    fun testCompatibility(previous: List<Schema>, candidate: Schema): AvroCompatibilityResult {
        // Empty when there is no earlier schema, so the non-transitive levels pass.
        val latest = listOfNotNull(previous.lastOrNull())
        // Backward makes the candidate the reader and the earlier schema the writer; forward swaps
        // them.
        val backward = check(latest) { canRead(candidate, it) }
        val backwardTransitive = check(previous) { canRead(candidate, it) }
        val forward = check(latest) { canRead(it, candidate) }
        val forwardTransitive = check(previous) { canRead(it, candidate) }
        return AvroCompatibilityResult(
            isBackwardCompatible = backward,
            isBackwardTransitiveCompatible = backwardTransitive,
            isForwardCompatible = forward,
            isForwardTransitiveCompatible = forwardTransitive,
            isFullCompatible = backward.and(forward),
            isFullTransitiveCompatible = backwardTransitive.and(forwardTransitive),
        )
    }

    /**
     * Keeps the first failure, so full compatibility reports the backward reason when both fail.
     */
    private fun Either<Throwable, Unit>.and(other: Either<Throwable, Unit>): Either<Throwable, Unit> =
        if (this is Either.Left) this else other

    private fun check(schemas: List<Schema>, test: (Schema) -> Either<Throwable, Unit>): Either<Throwable, Unit> =
        schemas.asReversed().map(test).firstOrNull { it is Either.Left } ?: Unit.right()

    private fun canRead(reader: Schema, writer: Schema): Either<Throwable, Unit> {
        val result = SchemaCompatibility.checkReaderWriterCompatibility(reader, writer).result
        return if (result.compatibility == SchemaCompatibility.SchemaCompatibilityType.COMPATIBLE) {
            Unit.right()
        } else {
            IllegalArgumentException(
                result.incompatibilities.joinToString("\n") { "${it.type}: ${it.message} (at ${it.location})" }
                    .ifEmpty { "The schemas are not compatible" }
            ).left()
        }
    }
}
