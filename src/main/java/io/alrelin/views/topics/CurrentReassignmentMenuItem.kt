/*
 * Configures a menu item that opens a window showing the cluster's current reassignment, tied to
 * the topics-reassignment feature through the view's feature controller. The class implements the
 * function type by delegating to a lambda that captures the view and the button.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsReassignment
import io.alrelin.feature.drivenByFeature
import io.alrelin.reassignment.CurrentReassignmentFragment
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.find
import tornadofx.tooltip

class CurrentReassignmentMenuItem(
    private val topicView: TopicView,
    private val menuButton: MenuButton
) : (MenuItem) -> Unit by { item ->
    item.drivenByFeature(
        feature = TopicsReassignment.getInstance(),
        featureController = topicView.featureController
    )
    menuButton.tooltip("View the current reassignment the cluster is working on")
    item.action {
        // Passing owner as null opens the window without a parent window.
        topicView.find<CurrentReassignmentFragment>().openWindow(owner = null)
    }
}
