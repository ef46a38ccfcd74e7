/*
 * Configures a check box so it becomes disabled whenever the fragment's reassignmentFinished
 * condition holds.
 */
package io.alrelin.reassignment

import javafx.scene.control.CheckBox
import tornadofx.disableWhen

class FinishedCheckBoxInit(private val fragment: CurrentReassignmentFragment) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        checkbox.disableWhen(fragment.reassignmentFinished)
    }
}
