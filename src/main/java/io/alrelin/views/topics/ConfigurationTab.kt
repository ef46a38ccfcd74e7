/*
 * Fills the topic configuration tab: it registers a ConfigurationTabTracker for selection, lets
 * the tab pane grow vertically, and builds the tab body from ConfigurationContent.
 */
package io.alrelin.views.topics

import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected

internal class ConfigurationTab(private val tabPane: TabPane, private val topicView: TopicView) : (Tab) -> Unit {

    override fun invoke(tab: Tab) {
        tab.whenSelected(ConfigurationTabTracker(tab))

        tabPane.vgrow = Priority.ALWAYS

        tab.vbox(op = ConfigurationContent(topicView))
    }
}
