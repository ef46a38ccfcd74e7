/*
 * Configures a checkbox so that it is disabled while the fragment's reassignmentFinished condition
 * holds.
 */
package io.alrelin.reassignment

import javafx.scene.control.CheckBox
import tornadofx.disableWhen

class CheckBoxDisabledWhenFinished(private val fragment: TopicReassignmentFragment) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        checkbox.disableWhen(fragment.reassignmentFinished)
    }
}
