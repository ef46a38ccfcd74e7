/*
 * Holds settings for grouping by regular expressions: an on/off switch, the patterns and an
 * optional group name. Equality and hashing use the pattern strings rather than the Regex objects.
 */
package io.alrelin.groups

data class GroupsConfiguration(
    val enabled: Boolean = false,
    val regexes: List<Regex> = emptyList(),
    val groupToUseAsName: String? = null,
) {
    // Regex has no value equality, so regexes are compared by their patterns.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GroupsConfiguration

        if (enabled != other.enabled) return false
        // Order matters here, so the same patterns in another order make the two configurations
        // unequal.
        if (regexes.map { it.pattern } != other.regexes.map { it.pattern }) return false
        if (groupToUseAsName != other.groupToUseAsName) return false

        return true
    }

    /**
     * Hashes the pattern strings too, so equal configurations always get the same hash.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + regexes.map { it.pattern }.hashCode()
        result = 31 * result + (groupToUseAsName?.hashCode() ?: 0)
        return result
    }
}
