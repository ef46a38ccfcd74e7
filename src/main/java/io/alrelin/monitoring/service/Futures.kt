package io.alrelin.monitoring.service

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scala.runtime.BoxedUnit

/**
 * Runs [block] in this scope; the future completes with its result or failure. Cancelling the
 * future cancels [block].
 */
internal fun <T> CoroutineScope.completableFuture(block: suspend CoroutineScope.() -> T): CompletableFuture<T> {
    val future = CompletableFuture<T>()
    // A failure of [block] is caught and sent into the future, so it never reaches the scope's
    // handler.
    val job = launch {
        try {
            future.complete(block())
        } catch (e: Throwable) {
            future.completeExceptionally(e)
        }
    }
    // Only cancellation stops the job; a normal completion finds the job already done.
    future.whenComplete { _, _ -> if (future.isCancelled) job.cancel() }
    return future
}

internal fun <L, R> right(value: R): scala.util.Either<L, R> = scala.util.Right(value)

internal fun <L, R> left(value: L): scala.util.Either<L, R> = scala.util.Left(value)

/**
 * The Right of Unit, in the BoxedUnit.UNIT form that Scala's Unit takes.
 */
internal fun <L> rightUnit(): scala.util.Either<L, BoxedUnit> = right(BoxedUnit.UNIT)
