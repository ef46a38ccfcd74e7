/*
 * Gives the topic text, or "(no topic)" when the topic is null.
 */
package io.alrelin.views.clients

internal object TopicOrPlaceholder : (String?) -> String? {
  override fun invoke(topic: String?): String? = topic ?: "(no topic)"
}
