package io.alrelin.common.utils

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Runs [f] on every element in parallel, starting at most [perSecond] of them each second, and
 * returns the results in the list's order once all are done.
 */
suspend fun <A, B> List<A>.rateLimitedParTraverse(perSecond: Int, f: suspend (A) -> B): List<B> {
    // Zero or negative rates become 1, which also keeps the division below from dividing by zero.
    val rate = perSecond.coerceAtLeast(1)
    return coroutineScope {
        mapIndexed { index, element ->
            async {
                // With rate 2, elements 0 and 1 start at once, 2 and 3 after one second.
                delay((index / rate) * 1000L)
                f(element)
            }
        }.awaitAll()
    }
}
