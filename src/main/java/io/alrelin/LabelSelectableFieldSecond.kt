/*
 * Makes a text field read-only and borderless with 16-pixel text, so it looks like a label but its
 * text stays selectable.
 */
package io.alrelin

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextField
import tornadofx.addClass
import tornadofx.px
import tornadofx.style

private object LabelSelectableFieldSecond : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.isEditable = false
        textField.addClass(AlrelinStyles.borderless)

        // With append set to false, this inline style overwrites whatever inline style the field
        // already had.
        textField.style(false) {
            fontSize = 16.px
        }
    }
}
