package io.alrelin.connect

/**
 * Values written as a whole array in one string, like "[a, b]", are split into
 * their trimmed elements; other values are kept as they are.
 */
internal fun Collection<String>.withArrayAsStringFix(): Collection<String> =
    flatMap {
        // Example: "[a, b]" gives "a" and "b". A value that only starts or only ends with a
        // bracket is kept whole.
        if (it.startsWith("[") && it.endsWith("]"))
            it.trimStart('[').trimEnd(']').split(",").map {
                it.trim()
            }
        else
            listOf(it)
    }
