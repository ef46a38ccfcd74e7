/*
 * Sets up the add-partition menu item. The item is gated on the TopicsPartitionsUpdate feature for
 * this topic, and clicking it opens the add-partition fragment as a modal.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsPartitionsUpdate
import io.alrelin.feature.drivenByFeature
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.find

internal class AddPartitionMenuSetup(private val topicView: TopicView) : (MenuItem) -> Unit {
    override fun invoke(it: MenuItem) {
        it.drivenByFeature(TopicsPartitionsUpdate.getInstance(), topicView.topic.name, topicView.featureController)
        it.action {
            // Passes the fragment the topic and an AddPartitionLoadAction built on this view,
            // keyed by the two property references.
            val parameters = mapOf(
                    addPartitionTopicProperty to topicView.topic,
                    addPartitionCallbackProperty to AddPartitionLoadAction(topicView)
            )
            find<AddPartitionFragment>(topicView.scope, parameters).openModal()
        }
    }
}
