package io.alrelin.common

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Optional
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.apache.kafka.common.errors.AuthorizationException

/** The value of a Java Optional, or null when it is empty. */
fun <A> Optional<A>.asNullable(): A? = orElse(null)

/** Milliseconds since the epoch, the date-time being read as UTC. */
fun LocalDateTime.epochMillis(): Long = toInstant(ZoneOffset.UTC).toEpochMilli()

/**
 * Where [value] stands between [from] (0.0) and [to] (1.0); values outside the range give less
 * than 0 or more than 1. An empty range gives 1.0 for a value at or past it, else 0.0.
 */
fun fraction(from: Long, to: Long, value: Long): Double =
    if (to == from) (if (value >= to) 1.0 else 0.0)
    else (value - from).toDouble() / (to - from).toDouble()

/** Whether this error, or one of its causes, is Kafka refusing an operation for lack of rights. */
fun Throwable.notAuthorized(): Boolean {
    // Stops on a cause chain that loops back to an error already seen, which would otherwise never
    // end.
    val seen = mutableSetOf<Throwable>()
    var current: Throwable? = this
    while (current != null && seen.add(current)) {
        if (current is AuthorizationException) return true
        current = current.cause
    }
    return false
}

/**
 * Both functions compile to a static notAuthorized(Throwable) on the JVM; this name keeps them
 * apart.
 */
@JvmName("isNotAuthorized")
fun notAuthorized(error: Throwable): Boolean = error.notAuthorized()

/**
 * Runs [f] on each element of the flow as it comes, in [scope], at most [parallelism] at a time,
 * and returns the results in the order they finished.
 */
suspend fun <A, B> Flow<A>.parCollectUnordered(scope: CoroutineScope, parallelism: Int, f: suspend (A) -> B): List<B> {
    // Semaphore needs at least one permit, so zero or negative parallelism runs one at a time.
    val semaphore = Semaphore(parallelism.coerceAtLeast(1))
    val results = ConcurrentLinkedQueue<B>()
    val jobs = mutableListOf<Job>()
    collect { element ->
        semaphore.acquire()
        jobs += scope.launch {
            try {
                results.add(f(element))
            } finally {
                semaphore.release()
            }
        }
    }
    jobs.joinAll()
    return results.toList()
}
