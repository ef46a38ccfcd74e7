/*
 * Ties a label's rendering to the fragment's throttle flag and gives it a 14px font.
 */
package io.alrelin.reassignment

import io.alrelin.renderWhen
import javafx.scene.control.Label
import tornadofx.px
import tornadofx.style

class ThrottleLabelInit(
        private val fragment: CurrentReassignmentFragment
) : (Label) -> Unit {

    override fun invoke(label: Label) {
        label.renderWhen(fragment.throttle)
        // With append = false, any inline style already on the label is replaced, not added to.
        label.style(append = false) {
            fontSize = 14.px
        }
    }
}
