/*
 * Sets up the partitions-cleanup menu item. It is gated by the TopicsPartitionsCleanup feature
 * together with the selected topic names, and clicking it runs ConfirmEmptyTopicsDialog.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsPartitionsCleanup
import io.alrelin.feature.drivenByFeature
import javafx.collections.ObservableSet
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

internal class PartitionsCleanupItemSetup(
    private val selectedTopicNames: ObservableSet<String>,
    private val view: TopicsView,
    private val menuButton: MenuButton,
    private val button: MenuButton
) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(TopicsPartitionsCleanup.getInstance(), selectedTopicNames, view.featureController)
        // The dialog gets both menu buttons in the order the caller passed them.
        item.action(ConfirmEmptyTopicsDialog(view, menuButton, button))
    }

}
