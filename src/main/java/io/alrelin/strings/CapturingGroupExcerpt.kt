package io.alrelin.strings

import arrow.core.Either

/** A named group of the group regexes with a few of the values it captures in the items. */
data class CapturingGroupExcerpt(val name: String, val values: List<String>) {
    companion object {
        /**
         * Each excerpt keeps at most 5 distinct values, the first ones in item order.
         */
        private const val MAX_VALUES = 5

        /**
         * One excerpt per group name of [patterns] (in order), with up to a few distinct values it
         * captures in [items]. Left when a pattern is not a valid regex.
         */
        fun buildGroups(patterns: List<String?>, items: List<String>): Either<Throwable, List<CapturingGroupExcerpt>> =
            Either.catch { patterns.map { Regex(it ?: "") } }.map { regexes ->
                val matches = RegexWithGroups.findCapturingGroups(items, regexes) { it }
                // An item adds no value for this group when no regex matched it, when its regex
                // lacks the group, or when the group captured nothing.
                RegexWithGroups.groupNames(regexes).map { group ->
                    CapturingGroupExcerpt(
                        group,
                        matches.asSequence()
                            .mapNotNull { root -> root.groups.firstOrNull { it.name == group }?.value }
                            .distinct()
                            .take(MAX_VALUES)
                            .toList()
                    )
                }
            }
    }
}
