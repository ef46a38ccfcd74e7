/*
 * Makes a text field non-editable, so its text can be selected but not changed.
 */
package io.alrelin.security

import javafx.scene.control.TextField

object ReadOnlyTextFieldStyler : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.isEditable = false
    }
}
