package io.alrelin.clustersconfig.cluster

import io.alrelin.clustersconfig.api.models.Flag
import io.alrelin.clustersconfig.api.models.NonEmptyString
import scala.Option
import scala.collection.immutable.List

/**
 * Groups names (topics, subjects) by regular expressions. The patterns are kept as written, even
 * those that do not compile; groupAsName names the capturing group whose match titles a group.
 */
data class GroupsDefinition(
    private val status: Flag,
    private val regexes: List<Pattern>,
    private val groupAsName: Option<NonEmptyString>,
) {
    /**
     * When status is off, the patterns are kept but not applied.
     */
    fun status(): Flag = status
    fun regexes(): List<Pattern> = regexes
    fun groupAsName(): Option<NonEmptyString> = groupAsName

    /**
     * The regex is plain text; it is not compiled here.
     */
    data class Pattern(private val regex: String) {
        fun regex(): String = regex
    }
}
