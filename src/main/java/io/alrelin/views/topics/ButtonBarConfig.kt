/*
 * Fills the topic-creation view's horizontal bar with a quick-feedback icon, then a spacer, then
 * the create button, whose behaviour CreateTopicButtonConfig supplies.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.quickFeedbackIcon
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.paddingTop
import tornadofx.spacer

internal class ButtonBarConfig(private val view: CreateTopicView) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        with(hbox) {
            paddingTop = 5

            quickFeedbackIcon(Cluster.Topics.Create, view)

            // The spacer takes the free width, pushing the create button to the bar's right edge.
            spacer()
            button("CREATE TOPIC", FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE), op = CreateTopicButtonConfig(view))
        }
    }
}
