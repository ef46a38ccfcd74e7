package io.alrelin.acls

import io.alrelin.smartContains

/**
 * Keeps an entry when the query is empty or its name smartContains the query.
 */
internal object TopicPerUserQueryFilter : (String, TopicPerUser) -> Boolean {
  override fun invoke(query: String, t: TopicPerUser): Boolean {
    return query.isEmpty() || t.name smartContains query
  }
}
