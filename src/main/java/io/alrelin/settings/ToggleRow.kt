/*
 * Fills a row with the false label, a styled toggle switch bound to the option's property, a 20 px
 * spacer and then the true label.
 */
package io.alrelin.settings

import io.alrelin.fixedSpacer
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.controlsfx.toggleswitch
import tornadofx.label

internal class ToggleRow(private val option: SettingsOption) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        // Expects a Toggle binding; any other binding type makes this cast throw a
        // ClassCastException.
        hbox.label((option.binding as SettingsOptionBinding.Toggle).labelFalse)
        hbox.toggleswitch(null, option.binding.prop).apply { addClass(AlrelinStyles.settingsSwitch) }
        hbox.fixedSpacer(20.0)
        hbox.label(option.binding.labelTrue)
    }
}
