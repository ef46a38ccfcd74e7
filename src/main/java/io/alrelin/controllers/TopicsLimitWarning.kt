/*
 * Gives a plan-restriction warning only when the Limit is Limited and its isLimitReached returns
 * true for the count. A null count or any other Limit kind yields no message.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit

class TopicsLimitWarning(private val maxTopicCounts: Limit): (Int?) -> String? {

    override fun invoke(it: Int?): String? {
        return when(it) {
            null -> null
            else -> when (maxTopicCounts) {
                is Limit.Limited -> if (maxTopicCounts.isLimitReached(it)) {
                    "Your plan is restricted to ${maxTopicCounts.limit} topics, unfiltered. Extra topics will be ignored."
                } else {
                    null
                }
                else -> null
            }
        }
    }
}
