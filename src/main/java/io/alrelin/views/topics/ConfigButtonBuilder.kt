/*
 * Builds a button action that opens an editable modal showing the topic's config entries as text,
 * tagged with the Topics cluster as origin.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.popups.PropertiesViewerFragment
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.find

class ConfigButtonBuilder(private val topicView: TopicView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.emphasizeButton)
        button.action {
            // Each entry becomes one name=value line, so entries retention.ms=1000 and
            // cleanup.policy=delete give "retention.ms=1000\ncleanup.policy=delete".
            val params = mapOf(
                PropertiesViewerFragment::props to topicView.topic.configEntries.value.joinToString("\n") { "${it.name}=${it.value}" },
                PropertiesViewerFragment::editable to true,
                PropertiesViewerFragment::origin to Cluster.Topics
            )
            // The fragment is looked up in the topic view's scope, with the params map supplying
            // its properties.
            find(PropertiesViewerFragment::class, topicView.scope, params).openModal()
        }
    }
}
