/*
 * Sets the combo box disabled exactly when its option is not enabled, read once on invocation.
 */
package io.alrelin.settings

import javafx.scene.control.ComboBox

internal class ComboBoxDisableSetup(private val option: SettingsOption) : (ComboBox<String>) -> Unit {
    override fun invoke(comboBox: ComboBox<String>) {
        with(comboBox) { isDisable = !option.enabled }
    }
}
