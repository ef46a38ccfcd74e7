package io.alrelin

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * Elapsed time is wall-clock time from before the async start until await returns or throws, so it
 * is reported even on failure.
 */
suspend inline fun <T> safeMeasureTimeMillis(crossinline block: suspend () -> T): Pair<Result<T>, Long> = supervisorScope {
  val start = System.currentTimeMillis()
  val res = async { block() }
  val result = runCatching { res.await() }
  result to (System.currentTimeMillis() - start)
}

/** Null as any type, for a parameter delegate whose property is declared nullable. */
@Suppress("UNCHECKED_CAST")
internal fun <T> nullAs(): T = null as T
