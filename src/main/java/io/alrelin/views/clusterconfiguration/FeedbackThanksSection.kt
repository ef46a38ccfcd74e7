/*
 * Builds the thank-you panel, visible only once feedback is submitted, with the same height as the
 * panel it replaces.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions
import io.alrelin.renderWhen
import javafx.scene.layout.VBox
import tornadofx.label

internal class FeedbackThanksSection(private val view: JumpstartClusterConfigurationView) : (VBox) -> Unit {
    override fun invoke(feedbackBox: VBox) {
        feedbackBox.minHeight = 150.0
        // FeedbackSubmitAction sets this flag, which is the inverse of FeedbackIdeasSection's
        // condition.
        feedbackBox.renderWhen(view.feedbackSubmitted)
        with(kExtensions) {
            feedbackBox.label("Thanks for your feedback!").bold().fontSize(18)
        }
    }
}
