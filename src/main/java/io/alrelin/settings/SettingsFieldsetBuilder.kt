/*
 * Fills a vertically growing fieldset with every node the dialog renders for each of the group's
 * options, in option order.
 */
package io.alrelin.settings

import javafx.scene.layout.Priority
import tornadofx.Fieldset
import tornadofx.vgrow

class SettingsFieldsetBuilder(val settings: SettingsGroup, val dialog: SettingsDialog) : (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        fieldset.vgrow = Priority.ALWAYS
        fieldset.children.addAll(settings.options.flatMap { dialog.renderField(it) })
    }
}
