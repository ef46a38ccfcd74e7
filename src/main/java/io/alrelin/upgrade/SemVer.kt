package io.alrelin.upgrade

/**
 * A version number MAJOR.MINOR.PATCH with an optional pre-release part (after a '-'), ordered as
 * semantic versioning orders them: by number first, and a pre-release before its release.
 */
data class SemVer(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String?
) : Comparable<SemVer> {

    /**
     * Major, minor and patch decide first; the pre-release part counts only when all three are
     * equal.
     */
    override fun compareTo(other: SemVer): Int =
        compareValuesBy(this, other, { it.major }, { it.minor }, { it.patch })
            .takeIf { it != 0 }
            ?: comparePreRelease(preRelease, other.preRelease)

    /**
     * Build metadata is not kept, so "1.2.3+build" prints as "1.2.3".
     */
    override fun toString(): String = "$major.$minor.$patch" + (preRelease?.let { "-$it" } ?: "")

    companion object {
        // A leading "v" and "+build" metadata are allowed; the build part is matched but not
        // captured.
        private val pattern = Regex("""^v?(\d+)\.(\d+)\.(\d+)(?:-([0-9A-Za-z.-]+))?(?:\+[0-9A-Za-z.-]+)?$""")

        /**
         * Parses a version such as "1.2.3" or "1.2.3-beta.1"; null when the text is not one.
         */
        fun fromUnsafe(version: String): SemVer? {
            val match = pattern.matchEntire(version.trim()) ?: return null
            val (major, minor, patch, pre) = match.destructured
            // A number too large for Int gives null rather than an exception.
            return SemVer(
                major.toIntOrNull() ?: return null,
                minor.toIntOrNull() ?: return null,
                patch.toIntOrNull() ?: return null,
                pre.ifEmpty { null }
            )
        }

        // No pre-release ranks above any pre-release; identifiers compare numerically when both
        // are numbers, numbers rank below words, and a longer list wins when all shared ones match.
        private fun comparePreRelease(a: String?, b: String?): Int {
            if (a == b) return 0
            if (a == null) return 1
            if (b == null) return -1
            val left = a.split('.')
            val right = b.split('.')
            for ((x, y) in left.zip(right)) {
                val xn = x.toLongOrNull()
                val yn = y.toLongOrNull()
                val c = when {
                    xn != null && yn != null -> xn.compareTo(yn)
                    xn != null -> -1
                    yn != null -> 1
                    else -> x.compareTo(y)
                }
                if (c != 0) return c
            }
            // Example: "alpha" < "alpha.1", because every shared identifier matches and the right
            // has more; also "1" < "beta".
            return left.size.compareTo(right.size)
        }
    }
}
