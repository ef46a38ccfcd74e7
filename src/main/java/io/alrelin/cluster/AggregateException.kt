package io.alrelin.cluster

/**
 * Several failures reported as one: the message lists each cause's message, and every cause after
 * the first is attached as a suppressed exception.
 */
class AggregateException(val errors: List<Throwable>) :
    Exception(errors.joinToString("\n") { it.message ?: it.toString() }, errors.firstOrNull()) {
    init {
        // The first error is already the cause, so only the others are added as suppressed.
        errors.drop(1).forEach { addSuppressed(it) }
    }
}
