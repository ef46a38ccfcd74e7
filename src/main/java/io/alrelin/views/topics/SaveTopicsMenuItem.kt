/*
 * Makes choosing the menu item save the topics as Terraform into a new file.
 */
package io.alrelin.views.topics

import javafx.scene.control.MenuItem
import tornadofx.action

class SaveTopicsMenuItem(private val topicsView: TopicsView) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.action(SaveTopicsTerraform(topicsView))
    }
}
