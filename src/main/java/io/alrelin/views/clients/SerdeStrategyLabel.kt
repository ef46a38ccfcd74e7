/*
 * Maps a strategy key to its display label; null or any other key, such as "record", gives "Pick a
 * Strategy".
 */
package io.alrelin.views.clients

object SerdeStrategyLabel : (String?) -> String {
  override fun invoke(strategyClassAsString: String?): String =
    when (strategyClassAsString) {
      "topic-name" -> "Topic Name"
      "topic-record-name" -> "Topic + Record Name"
      "record-name" -> "Record Name"
      else -> "Pick a Strategy"
    }

}
