/*
 * Fills a custom menu item with a horizontal box, spaced 5, that holds the smart groups row.
 */
package io.alrelin.views.topics

import javafx.scene.control.CustomMenuItem
import tornadofx.hbox

class SmartGroupsMenuItem(private val topicsView: TopicsView) : (CustomMenuItem) -> Unit {
    override fun invoke(customItem: CustomMenuItem) {
        customItem.content = customItem.hbox(5) {
            SmartGroupsRow(topicsView)(this)
        }
    }
}
