/*
 * Fills a topic card: the center gets a vertical box built by TopicRootVBoxInit, and the right
 * side gets a nested pane built by RightPaneSetup.
 */
package io.alrelin.views.topics

import javafx.scene.layout.BorderPane
import tornadofx.borderpane
import tornadofx.vbox

class CardContentSetup(private val topicView: TopicView) : (BorderPane) -> Unit {
    override fun invoke(card: BorderPane) {
        with(card) {
            center = vbox {
                TopicRootVBoxInit(topicView)(this)
            }
            right = borderpane {
                RightPaneSetup(topicView)(this)
            }
        }
    }
}
