/*
 * Sets the check box disabled exactly when its option is not enabled, read once on invocation.
 */
package io.alrelin.settings

import javafx.scene.control.CheckBox

internal class CheckBoxDisableSetup(private val option: SettingsOption) : (CheckBox) -> Unit {
    override fun invoke(checkBox: CheckBox) {
        with(checkBox) { isDisable = !option.enabled }
    }
}
