/*
 * Wraps TopicView.shouldBeVisible as a function value that tests one config entry.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry

internal class ConfigVisibility(private val topicView: TopicView): (ConfigEntry) -> Boolean {

    override fun invoke(it: ConfigEntry): Boolean = topicView.shouldBeVisible(it)
}
