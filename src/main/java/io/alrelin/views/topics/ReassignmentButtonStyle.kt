/*
 * Gives a button medium-button styling and a tooltip about the cluster's current reassignment, and
 * makes clicking it open that reassignment's window.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.tooltip

class ReassignmentButtonStyle(val view: TopicsView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.mediumButton)
        button.tooltip("View the current reassignment the cluster is working on")
        button.action(OpenCurrentReassignmentAction(view))
    }
}
