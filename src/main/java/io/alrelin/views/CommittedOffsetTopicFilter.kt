/*
 * Matches a committed offset against a topic search: an empty query matches everything, otherwise
 * the topic needs a case-insensitive substring match.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

internal object CommittedOffsetTopicFilter : Function2<String, ResetCommittedOffset, Boolean> {
  override operator fun invoke(query: String, committedOffset: ResetCommittedOffset): Boolean = query.isEmpty() || committedOffset.topic.contains(query, ignoreCase = true)
}
