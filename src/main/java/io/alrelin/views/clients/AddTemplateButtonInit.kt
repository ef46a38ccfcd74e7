/*
 * Sets up a newly built add-template button: flat borderless style classes, a tooltip, and
 * AddTemplateAction as its click handler.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.tooltip

class AddTemplateButtonInit(private val popup: ProducePopup) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.noRound, AlrelinStyles.borderless)
        button.tooltip("Add Produce Template")
        // The button itself is passed along so the action can track analytics against it.
        button.action(AddTemplateAction(button, popup))
    }
}
