package io.alrelin.interop

import arrow.core.Either
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletionException
import java.util.concurrent.CompletionStage
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits the futures returned by the Java APIs (the `*Japi` services) from coroutines.
 *
 * Each function can be called as `JApiToKotlin.toCoroutine(future)` or, inside
 * `with(JApiToKotlin)` or after importing it, as `future.toCoroutine()`.
 */
object JApiToKotlin {

    /**
     * Suspends until the future completes and returns its value; a failed future throws its
     * cause. Cancelling the coroutine cancels the future.
     */
    @JvmName("awaitFuture")
    suspend fun <A> toCoroutine(future: CompletionStage<A>): A =
        suspendCancellableCoroutine { cont ->
            val completable = future.toCompletableFuture()
            // When the future has already completed, this runs at once, on the calling thread.
            future.whenComplete { value, error ->
                if (error == null) cont.resume(value) else cont.resumeWithException(unwrap(error))
            }
            // false: a task already running is not interrupted. Once the coroutine is cancelled, a
            // later completion's resume is ignored.
            cont.invokeOnCancellation { completable.cancel(false) }
        }

    suspend fun <A> CompletionStage<A>.toCoroutine(): A = toCoroutine(this)

    /**
     * Suspends until a future holding a Scala Either completes and gives it back as an arrow
     * Either, keeping the error type of the Java API. A failed future throws its cause.
     */
    @JvmName("awaitFutureEither")
    suspend fun <E, A> toCoroutineEither(future: CompletionStage<scala.util.Either<E, A>>): Either<E, A> =
        toCoroutine(future).asKotlin()

    suspend fun <E, A> CompletionStage<scala.util.Either<E, A>>.toCoroutineEither(): Either<E, A> =
        toCoroutineEither(this)

    // Futures report a failure wrapped in CompletionException/ExecutionException; the cause is
    // what the caller cares about. A cancellation is passed on as it is.
    private fun unwrap(error: Throwable): Throwable =
        if ((error is CompletionException || error is ExecutionException) && error !is CancellationException)
            /**
             * One layer is removed; a wrapper with no cause is passed on as it is.
             */
            error.cause ?: error
        else error
}
