package io.alrelin.acls

import io.alrelin.smartContains

/**
 * Keeps a topic when the query is empty or its name smartContains the query.
 */
internal object PublicTopicQueryFilter : (String, UnsecuredTopic) -> Boolean {
  override fun invoke(query: String, t: UnsecuredTopic): Boolean {
    return query.isEmpty() || t.name smartContains query
  }
}
