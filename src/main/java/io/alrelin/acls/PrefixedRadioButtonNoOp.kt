/*
 * Radio-button setup passed for the Prefixed option; it leaves the button unchanged.
 */
package io.alrelin.acls

import javafx.scene.control.RadioButton

object PrefixedRadioButtonNoOp: (RadioButton) -> Unit {
    override fun invoke(radioButton: RadioButton) {
        // noop
    }

}
