/*
 * Fills a custom menu item with a checkbox bound to the view's hidePrivateTopics property.
 */
package io.alrelin.views.topics

import javafx.scene.control.CustomMenuItem
import tornadofx.checkbox

class HidePrivateTopicsMenuItem(private val topicsView: TopicsView) : (CustomMenuItem) -> Unit {
    override fun invoke(customItem: CustomMenuItem) {
        customItem.content = customItem.checkbox("Hide private topics", topicsView.hidePrivateTopics)
    }
}
