/*
 * Turns a text field into a borderless, read-only 16-pixel label whose text can still be selected
 * and copied.
 */
package io.alrelin

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextField
import tornadofx.addClass
import tornadofx.px
import tornadofx.style

private object LabelSelectableFieldFirst : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.addClass(AlrelinStyles.borderless)
        textField.isEditable = false

        // Passing false makes this block replace any existing inline style on the field rather
        // than add to it.
        textField.style(false) {
            fontSize = 16.px
        }
    }
}
