/*
 * Builds the footer's stack: the Submit Feedback button sits at the left, and a right-aligned row
 * holding the Close button is layered over it.
 */
package io.alrelin.views.clusterconfiguration

import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import tornadofx.button
import tornadofx.hbox
import tornadofx.hgrow

internal class FeedbackStackConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (StackPane) -> Unit {

    override fun invoke(stackPane: StackPane) {
        stackPane.apply {
            // ALWAYS lets the stack take the row's spare width, so the two ends spread apart.
            hgrow = Priority.ALWAYS
            alignment = Pos.CENTER_LEFT
            button("Submit Feedback", op = SubmitFeedbackButtonConfigurator(view))
            hbox(0.0, Pos.CENTER_RIGHT, CloseRowConfigurator(view))
        }
    }
}
