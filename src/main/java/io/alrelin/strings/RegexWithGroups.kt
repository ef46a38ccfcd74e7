package io.alrelin.strings

/** Named capturing groups, `(?<name>...)`, of the regexes used to group entities by name. */
object RegexWithGroups {
    /** The group names of all the regexes, in the order they appear, each once. */
    fun groupNames(regexes: List<Regex>): List<String> =
        regexes.flatMap { groupNames(it) }.distinct()

    /**
     * For each item, in the same order, the named groups of the first regex whose pattern is found
     * in the item's name ([nameOf]).
     */
    fun <T> findCapturingGroups(items: List<T>, regexes: List<Regex>, nameOf: (T) -> String): List<RootCapturingGroup<T>> {
        // Group names are worked out once per regex, not once per item.
        val namesOf = regexes.associateWith { groupNames(it) }
        return items.map { item ->
            val name = nameOf(item)
            // Only the first regex found in the name counts. A regex that matches but defines no
            // names still ends the search, with an empty list.
            val groups = regexes.firstNotNullOfOrNull { regex ->
                regex.find(name)?.let { match ->
                    val named = match.groups as MatchNamedGroupCollection
                    // Every name the regex defines is listed, with null when that group took no
                    // part in the match.
                    namesOf.getValue(regex).map { group -> CapturingGroup(group, named[group]?.value) }
                }
            }
            // An item matched by no regex gets an empty list, so the result has one entry per
            // item.
            RootCapturingGroup(item, groups ?: emptyList())
        }
    }

    /** How many items have a name ([nameOf]) in which [regex] is found. */
    fun <T> countMatches(regex: Regex, items: List<T>, nameOf: (T) -> String): Int =
        items.count { regex.containsMatchIn(nameOf(it)) }

    /**
     * The names of the groups the pattern defines. Escaped characters and character classes are
     * skipped, so `\(?<a>` or `[(?<a>]` define no group; lookbehinds `(?<=` and `(?<!` are not
     * groups either.
     */
    internal fun groupNames(regex: Regex): List<String> {
        val pattern = regex.pattern
        val names = mutableListOf<String>()
        var inClass = false
        var i = 0
        while (i < pattern.length) {
            // A backslash skips the character after it, so "\[" opens no class.
            when (pattern[i]) {
                '\\' -> i++
                '[' -> inClass = true
                ']' -> inClass = false
                '(' -> if (!inClass && pattern.startsWith("(?<", i)) {
                    // The name is the run of letters and digits after "(?<". For "(?<=" and "(?<!"
                    // that run is empty, and the check below rejects it.
                    val name = pattern.drop(i + 3).takeWhile { it.isLetterOrDigit() }
                    // Kept only if it starts with a letter and is closed by '>'. For example,
                    // "(?<year>\d+)" gives "year".
                    if (name.firstOrNull()?.isLetter() == true && pattern.getOrNull(i + 3 + name.length) == '>') names += name
                }
            }
            i++
        }
        return names
    }
}
