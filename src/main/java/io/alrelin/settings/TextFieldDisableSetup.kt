/*
 * Sets the text field disabled exactly when its option is not enabled, read once on invocation.
 */
package io.alrelin.settings

import javafx.scene.control.TextField

internal class TextFieldDisableSetup(private val option: SettingsOption) : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) { isDisable = !option.enabled }
    }
}
