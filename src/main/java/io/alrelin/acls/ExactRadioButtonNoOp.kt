/*
 * Radio-button setup passed for the Exact option; it leaves the button unchanged.
 */
package io.alrelin.acls

import javafx.scene.control.RadioButton

object ExactRadioButtonNoOp: (RadioButton) -> Unit {
    override fun invoke(radioButton: RadioButton) {
        // noop
    }
}
