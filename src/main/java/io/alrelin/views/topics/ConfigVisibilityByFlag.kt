/*
 * A two-argument predicate that ignores its Boolean flag and decides only from the entry, through
 * TopicView.shouldBeVisible.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry

internal class ConfigVisibilityByFlag(private val topicView: TopicView): (Boolean?, ConfigEntry) -> Boolean {

    override fun invoke(flag: Boolean?, config: ConfigEntry): Boolean = topicView.shouldBeVisible(config)
}
