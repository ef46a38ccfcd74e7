/*
 * Configures a menu item that starts a leader election over the partitions of the view's topic,
 * tied to the leader-election feature for that topic name. On click it records a tracking event,
 * then runs the admin call inside launchWithProgress with the menu button. Any exception becomes
 * an alert whose message depends on its type.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.notAuthorized
import io.alrelin.common.scala.features.TopicsLeaderElection
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import org.apache.kafka.common.errors.LeaderNotAvailableException
import org.apache.kafka.common.errors.TimeoutException
import org.apache.kafka.common.errors.UnsupportedVersionException
import tornadofx.action

class ElectionMenuItem(
    private val topicView: TopicView,
    private val menuButton: MenuButton
) : (MenuItem) -> Unit by { item ->
    item.drivenByFeature(
        feature = TopicsLeaderElection.getInstance(),
        entityName = topicView.topic.name,
        featureController = topicView.featureController
    )
    item.action {
        // The event is recorded before the call runs, so failed attempts are counted too.
        menuButton.track(Cluster.Topic.ReplicaLeaderElection.launched())
        topicView.launchWithProgress(menuButton) {
            try {
                topicView.kafkaAdminController.kafkaAdmin.launchElection(
                    topicView.topic.name,
                    topicView.topic.partitions
                )
            } catch (e: Exception) {
                // Branches are tried in order, so an authorization failure wins over the
                // exception-type checks, and anything unmatched gets a generic alert.
                when {
                    notAuthorized(e) -> topicView.safeAlert("You don't have the permissions to launch an election", e)
                    e is TimeoutException -> topicView.safeAlert("Timeout waiting for the election", e)
                    e is LeaderNotAvailableException -> topicView.safeAlert("A preferred leader was not alive or not in the ISR", e)
                    e is UnsupportedVersionException -> topicView.safeAlert("Alrelin can start an election for Kafka 2.2+ only.", e)
                    else -> topicView.safeAlert("Unknown error", e)
                }
            }
        }
    }
}
