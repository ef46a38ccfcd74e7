package io.alrelin.kafka

import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.kafka.common.KafkaFuture

/**
 * Suspends until the future completes, without blocking a thread. A failure is thrown as the
 * exception the client raised, not wrapped; cancelling the coroutine cancels the future.
 */
internal suspend fun <T> KafkaFuture<T>.await(): T = suspendCancellableCoroutine { continuation ->
    whenComplete { value, error ->
        if (error == null) continuation.resume(value)
        else continuation.resumeWithException(unwrap(error))
    }
    // Calling cancel(true) on a future that has already completed has no effect, so cancelling
    // after the result arrived does nothing.
    continuation.invokeOnCancellation { cancel(true) }
}

internal fun unwrap(error: Throwable): Throwable {
    var e = error
    // Peels nested wrappers. For example,
    // ExecutionException(CompletionException(TimeoutException)) gives the TimeoutException. A
    // wrapper with no cause is returned as it is.
    while ((e is ExecutionException || e is CompletionException) && e.cause != null) {
        e = e.cause!!
    }
    return e
}
