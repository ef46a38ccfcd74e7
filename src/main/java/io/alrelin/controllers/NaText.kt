/*
 * Returns "n/a" for any non-null string, even an empty one, and an empty string for null.
 */
package io.alrelin.controllers

object NaText {
    operator fun invoke(
            it: String?
    ) = if (it != null) {
        "n/a"
    } else {
        ""
    }
}
