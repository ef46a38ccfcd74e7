/*
 * Fills the tab it is given with a TopicVBoxBuilder body and a selection tracker, then adds a
 * Configuration tab to the same pane, gated by the TopicsConfigRead feature.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.feature.featureAwareTab
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import tornadofx.vbox
import tornadofx.whenSelected

internal class PerBrokerTab(private val tabPane: TabPane, private val topicView: TopicView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.whenSelected(TopicViewPerBrokerTrack(tab))

        tab.vbox(op = TopicVBoxBuilder(topicView))

        // Uses the topic view's feature controller, so it needs that controller to be available
        // when the tab is built.
        tabPane.featureAwareTab(title ="Configuration",
            feature = TopicsConfigRead.getInstance(),
            featureController = topicView.featureController,
            op = ConfigurationTab(tabPane, topicView)
        )
    }
}
