/*
 * Wires a button so that clicking it closes the reassignment fragment it was built with.
 */
package io.alrelin.reassignment

import javafx.scene.control.Button
import tornadofx.action

class CloseButtonSetup(private val fragment: TopicReassignmentFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            action {
                fragment.close()
            }
        }
    }
}
