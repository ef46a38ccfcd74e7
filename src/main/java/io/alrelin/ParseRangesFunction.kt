/*
 * Expands a match into integers, so groups 3 and 5 give 3, 4, 5, and a start with no end gives
 * only the start.
 */
package io.alrelin

internal object ParseRangesFunction : (MatchResult) -> List<Int> {
    override fun invoke(it: MatchResult) = it.groupValues[1].toInt().let { from ->
        it.groupValues[2].nullIfEmpty()?.toInt()?.let { to -> (from..to).toList() } ?: listOf(from)
    }
}
