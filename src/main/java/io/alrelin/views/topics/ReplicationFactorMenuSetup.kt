/*
 * Sets up the replication-factor menu item. It is gated on the feature for this topic and on the
 * view's allowReplicationFactorUpdate. Clicking it opens a reassignment window with
 * replication-factor change allowed.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsReplicationfactorUpdate
import io.alrelin.feature.drivenByFeature
import io.alrelin.reassignment.TopicReassignmentFragment
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.find

internal class ReplicationFactorMenuSetup(private val topicView: TopicView) : (MenuItem) -> Unit {
    override fun invoke(it: MenuItem) {
        it.drivenByFeature(
            TopicsReplicationfactorUpdate.getInstance(),
            topicView.topic.name,
            topicView.featureController,
            alsoEnabledWhen = topicView.allowReplicationFactorUpdate
        )
        it.action {
            val parameters = mapOf(
                TopicReassignmentFragment::onCompleted to { _: Boolean -> topicView.load(true) },
                TopicReassignmentFragment::topic to topicView.topic,
                TopicReassignmentFragment::allowChangeReplicationFactor to true
            )
            // owner = null opens the window with no owner stage.
            find<TopicReassignmentFragment>(topicView.scope, parameters).openWindow(owner = null)
        }
    }
}
