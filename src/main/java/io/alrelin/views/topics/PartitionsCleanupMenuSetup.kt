/*
 * Sets up the menu item that empties a topic. The item is gated on the TopicsPartitionsCleanup
 * feature and on the topic's partitions being non-null. Clicking it asks for confirmation before
 * anything is cleared.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsPartitionsCleanup
import io.alrelin.feature.drivenByFeature
import io.alrelin.safeConfirm
import javafx.scene.control.MenuItem
import kotlinx.coroutines.launch
import tornadofx.action

internal class PartitionsCleanupMenuSetup(private val topicView: TopicView) : (MenuItem) -> Unit {
    override fun invoke(it: MenuItem) {
        it.drivenByFeature(
            TopicsPartitionsCleanup.getInstance(),
            featureController = topicView.featureController,
            alsoEnabledWhen = topicView.topic.partitionsProperty.isNotNull
        )
        it.action {
            topicView.safeConfirm(
                title = "Empty topic ${topicView.topic.name}",
                content = "Confirm emptying ${topicView.topic.name}?"
            ) {
                // In the view's coroutine scope, empties the topic's partitions through the admin,
                // then calls load(true) to refresh the view.
                topicView.launch {
                    topicView.kafkaAdminController.kafkaAdmin
                        .emptyPartitions(topicView.topic.name, topicView.topic.partitions!!)
                    topicView.load(true)
                }
            }
        }
    }
}
