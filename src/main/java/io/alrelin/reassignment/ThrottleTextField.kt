/*
 * Sets up the throttle input: a prompt, visibility tied to throttle, disabled once reassignment
 * finishes, and prefilled from throttleValue.
 */
package io.alrelin.reassignment

import io.alrelin.renderWhen
import javafx.scene.control.TextField
import tornadofx.disableWhen

class ThrottleTextField(private val fragment: TopicReassignmentFragment) : (TextField) -> Unit {
    override fun invoke(textfield: TextField) {
        textfield.promptText = "Limit in bytes/s"
        textfield.renderWhen(fragment.throttle)
        textfield.disableWhen(fragment.reassignmentFinished)
        // The value is copied once, so later changes to throttleValue don't update this text.
        textfield.text = "${fragment.throttleValue.value}"
        textfield.maxWidth = 120.0
    }
}
