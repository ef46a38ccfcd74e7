/*
 * Builds the feature-interest panel, shown only until feedback is submitted, with a heading, a
 * muted subtitle and a nested box of option checkboxes.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions
import io.alrelin.renderWhen
import javafx.scene.layout.VBox
import tornadofx.label
import tornadofx.vbox

internal class FeedbackIdeasSection(private val view: JumpstartClusterConfigurationView) : (VBox) -> Unit {
    override fun invoke(feedbackBox: VBox) {
        // The same 150 minimum height is set on the thanks panel that replaces this one.
        feedbackBox.minHeight = 150.0
        // This is the negation of the flag FeedbackThanksSection renders on, so the two panels
        // swap when it flips.
        feedbackBox.renderWhen(view.feedbackSubmitted.not())
        with(kExtensions) {
            feedbackBox.label("We're thinking about adding these").bold().fontSize(18)
            feedbackBox.label("Let us know if you're interested in these features").light().fontSize(12)
        }
        feedbackBox.vbox(5.0, op = FeedbackOptionsBox(view))
    }
}
