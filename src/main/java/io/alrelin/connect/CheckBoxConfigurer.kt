/*
 * Applied to a checkbox, disables it whenever the configurer was built read-only.
 */
package io.alrelin.connect

import javafx.scene.control.CheckBox

class CheckBoxConfigurer(private val readonly: Boolean) : (CheckBox) -> Unit {
    override fun invoke(checkbox: CheckBox) {
        checkbox.apply {
            isDisable = readonly
        }
    }
}
