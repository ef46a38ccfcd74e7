package io.alrelin.acls

import io.alrelin.smartContains

/**
 * Keeps an entry when the query is empty or its name smartContains the query.
 */
internal object UserPerTopicQueryFilter : (String, UserPerTopic) -> Boolean {
  override fun invoke(query: String, t: UserPerTopic): Boolean {
    return query.isEmpty() || t.name smartContains query
  }
}
