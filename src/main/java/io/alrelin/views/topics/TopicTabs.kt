/*
 * Fills a topic tab pane, in order, with a Consumer Groups tab gated by TopicsConsumersRead, a
 * Partitions tab and a Per broker tab, which adds a Configuration tab itself.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.feature.featureAwareTab
import javafx.scene.control.TabPane
import tornadofx.tab

internal class TopicTabs(private val topicView: TopicView) : (TabPane) -> Unit {
    override fun invoke(tabPane: TabPane) {
        // Users cannot close any tab in this pane.
        tabPane.tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

        tabPane.featureAwareTab(title ="Consumer Groups",
                feature = TopicsConsumersRead.getInstance(),
                featureController = topicView.featureController,
                op = FeatureAwareTabSetup(topicView)
            )

        tabPane.tab("Partitions", op = TopicViewTabContent(topicView))

        tabPane.tab("Per broker", op = PerBrokerTab(tabPane, topicView))
    }
}
