/*
 * Sets up the throttle limit field: its rendering follows the fragment's throttle flag, and it is
 * disabled once the reassignment finishes.
 */
package io.alrelin.reassignment

import io.alrelin.renderWhen
import javafx.scene.control.TextField
import tornadofx.disableWhen

class ThrottleFieldInit(
        private val fragment: CurrentReassignmentFragment
) : (TextField) -> Unit {

    override fun invoke(textfield: TextField) {
        textfield.promptText = "Limit in bytes/s"
        textfield.renderWhen(fragment.throttle)
        textfield.disableWhen(fragment.reassignmentFinished)
        // The text is copied once from throttleValue here, and this code adds no binding that
        // keeps the two in sync afterwards.
        textfield.text = fragment.throttleValue.value.toString()
        textfield.maxWidth = 120.0
    }
}
