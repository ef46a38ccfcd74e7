package io.alrelin.views.topics

import io.alrelin.common.scala.features.ConsumergroupsCreate
import io.alrelin.common.scala.features.Feature
import io.alrelin.feature.drivenByFeature
import javafx.scene.Node
import javafx.scene.control.MenuItem
import tornadofx.action

/**
 * Configures the create-consumer-group menu item; only the feature gate applies, with no
 * prerequisite features. The item has no graphic, so [node] (the menu's button) shows the progress
 * of the data reload after the group is created.
 */
internal class ConsumerGroupCreateItemSetup(private val view: TopicsView, private val node: Node) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.drivenByFeature(ConsumergroupsCreate.getInstance(), emptyArray<Feature>(), view.featureController)
        item.action {
            // The selection is copied with toList, so the popup keeps the topics chosen at click
            // time.
            view.openCreateConsumerGroupPopup(node, view.selection.toList())
        }
    }
}
