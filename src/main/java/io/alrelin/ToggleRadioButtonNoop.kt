/*
 * RadioButton callback that does nothing with the button it receives.
 */
package io.alrelin

import javafx.scene.control.RadioButton

internal object ToggleRadioButtonNoop : (RadioButton) -> Unit {
    override fun invoke(p1: RadioButton) {
    }
}
