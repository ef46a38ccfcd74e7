/*
 * Lays out the card's right pane: the view menu goes in a top box with 5 px spacing, and the
 * delete box goes in a center box with 15 px spacing.
 */
package io.alrelin.views.topics

import javafx.scene.layout.BorderPane
import tornadofx.vbox

class RightPaneSetup(private val topicView: TopicView) : (BorderPane) -> Unit {
    override fun invoke(pane: BorderPane) {
        with(pane) {
            top = vbox(5) {
                TopicViewMenuLayout(topicView)(this)
            }
            center = vbox(15.0) {
                DeleteBoxSetup(topicView)(this)
            }
        }
    }
}
