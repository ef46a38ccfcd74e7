/*
 * Gives a BorderPane card a very large preferred height and centers a tab pane built by TopicTabs.
 */
package io.alrelin.views.topics

import javafx.scene.layout.BorderPane
import tornadofx.tabpane

internal class TopicCard(private val topicView: TopicView) : (BorderPane) -> Unit {

    override fun invoke(card: BorderPane) {
        card.prefHeight = 9999.9
        card.center = card.tabpane(TopicTabs(topicView))
    }

}
