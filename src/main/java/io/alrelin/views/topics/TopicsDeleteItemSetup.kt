/*
 * Sets up the delete-topics menu item. It is gated by the TopicsDelete feature and by a binding
 * that blocks internal topics and managed clusters on Windows. Its action asks for confirmation,
 * records an analytics event with the topic count, and then deletes the selected topics in the
 * background while button shows progress. A failure shows an alert, and success reloads the view.
 */
package io.alrelin.views.topics

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.analytics.tracking.withOrigin
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.TopicsDelete
import io.alrelin.feature.drivenByFeature
import io.alrelin.launchWithProgress
import io.alrelin.models.TopicDescription
import io.alrelin.plural
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.and
import tornadofx.booleanBinding

internal class TopicsDeleteItemSetup(private val view: TopicsView, private val menuButton: MenuButton, private val button: MenuButton) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(
            TopicsDelete.getInstance(),
            emptyArray<Feature>(),
            view.featureController,
            // Only enabled when no internal topic is selected
            booleanBinding(view.selection) { all { topic -> !topic.internal } && !view.isManagedClusterOnWindows }
        )
        item.action {
            // The count is read at click time and used in the title, the message and the tracking
            // map.
            val size = view.selection.sizeProperty.value
            view.safeConfirm(
                "Delete $size topic${size.plural}",
                "Confirm deleting $size topic${size.plural}? Note that topics deletion is not processed immediately and may take some time."
            ) {
                menuButton.track(
                    Cluster.Topics.removed(),
                    mapOf("number" to size.toString()).withOrigin(Cluster.Topics)
                )
                view.launchWithProgress(button) {
                    // The topic names are taken from the selection when the background task runs.
                    view.kafkaAdminController.kafkaAdmin.deleteTopics(view.selection.map(TopicDescription::name)).let {
                        // Left carries an error message that is shown in an alert, and Right leads
                        // to load(true).
                        when (it) {
                            is Either.Left -> view.safeAlert("Error deleting topics", it.value)
                            is Either.Right -> view.load(true)
                        }
                    }
                }
            }
        }
    }
}
