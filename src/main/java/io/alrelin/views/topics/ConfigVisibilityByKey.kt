/*
 * A two-argument predicate whose nullable String key is ignored; visibility comes only from
 * TopicView.shouldBeVisible on the entry.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry

internal class ConfigVisibilityByKey(private val topicView: TopicView): (String?, ConfigEntry) -> Boolean {
    override fun invoke(key: String?, config: ConfigEntry): Boolean = topicView.shouldBeVisible(config)
}
