/*
 * Sends feedback through the view, then sets the flag that shows the thanks panel.
 */
package io.alrelin.views.clusterconfiguration

internal class FeedbackSubmitAction(private val view: JumpstartClusterConfigurationView) : () -> Unit {
    override fun invoke() {
        view.sendFeedback()
        view.feedbackSubmitted.value = true
    }
}
