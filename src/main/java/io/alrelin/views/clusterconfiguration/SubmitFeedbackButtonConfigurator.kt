/*
 * Sets up the Submit Feedback button: its rendering follows feedbackSubmitted being false, and a
 * click runs FeedbackSubmitAction.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.renderWhen
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.and
import tornadofx.disableWhen

internal class SubmitFeedbackButtonConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.apply {
            renderWhen(view.feedbackSubmitted.not())
            // The button is disabled only while enableKafkaConnect and enableKsqlDB are both
            // false; if either one is true, it is enabled.
            disableWhen(view.enableKafkaConnect.not() and view.enableKsqlDB.not())
            action(FeedbackSubmitAction(view))
        }
    }
}
