/*
 * Maps a topic count to text with the plan limit appended through toStringAppendingLimit. A null
 * count stays null.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.toStringAppendingLimit

class TopicCountStringMapper(private val maxTopicCounts: Limit): (Int?) -> String?{
    override fun invoke(it: Int?): String? = when(it) {
        null -> null
        else -> it.toStringAppendingLimit(maxTopicCounts)
    }
}
