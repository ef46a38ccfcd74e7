package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.views.popups.PropertiesViewerFragment

/**
 * Opens the topic's configuration as properties text, one "name=value" line per entry, in the
 * order of the topic's config entries.
 */
internal class ViewRawAction(private val topicView: TopicView) : () -> Unit {
    override fun invoke() {
        val props = topicView.topic.configEntries.value.joinToString(separator = "\n") { "${it.name}=${it.value}" }
        topicView.find<PropertiesViewerFragment>(
            mapOf(
                PropertiesViewerFragment::props to props,
                PropertiesViewerFragment::editable to false,
                PropertiesViewerFragment::origin to Cluster.Topic
            )
        ).openModal()
    }
}
