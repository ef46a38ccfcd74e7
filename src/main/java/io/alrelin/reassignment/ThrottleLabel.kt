/*
 * Styles the throttle label with 14px text and shows it, via renderWhen, only while the fragment's
 * throttle condition holds.
 */
package io.alrelin.reassignment

import io.alrelin.renderWhen
import javafx.scene.control.Label
import tornadofx.px
import tornadofx.style

class ThrottleLabel(private val fragment: TopicReassignmentFragment) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.renderWhen(fragment.throttle)
        label.style {
            fontSize = 14.px
        }
    }
}
