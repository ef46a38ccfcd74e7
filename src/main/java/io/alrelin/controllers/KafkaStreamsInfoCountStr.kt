/*
 * Formats a nullable Kafka Streams count as text with the plan limit appended, passing null
 * through unchanged.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.toStringAppendingLimit

internal class KafkaStreamsInfoCountStr(private val limit: Limit): (Int?) -> String? {
    override fun invoke(p1: Int?) = p1?.toStringAppendingLimit(limit)
}
