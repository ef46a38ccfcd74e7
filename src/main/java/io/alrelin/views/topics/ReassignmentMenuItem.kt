/*
 * Configures a menu item that opens a reassignment window for the view's topic, tied to the
 * topics-reassignment feature for that topic name through the view's feature controller.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsReassignment
import io.alrelin.feature.drivenByFeature
import io.alrelin.reassignment.TopicReassignmentFragment
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.find

class ReassignmentMenuItem(
    private val topicView: TopicView
) : (MenuItem) -> Unit by { item ->
    item.drivenByFeature(
        feature = TopicsReassignment.getInstance(),
        entityName = topicView.topic.name,
        featureController = topicView.featureController
    )
    item.action {
        // The params, keyed by property references, pass the topic and a completion callback that
        // reloads the view whatever Boolean it receives.
        topicView.find<TopicReassignmentFragment>(
            params = mapOf(
                TopicReassignmentFragment::onCompleted to { _: Boolean -> topicView.load(true) },
                TopicReassignmentFragment::topic to topicView.topic
            )
        ).openWindow(owner = null)
    }
}
