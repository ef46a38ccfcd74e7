/*
 * Lays out a settings group's form with padding only at the top and a single fieldset.
 */
package io.alrelin.settings

import tornadofx.Form
import tornadofx.fieldset
import tornadofx.paddingAll
import tornadofx.paddingTop

class SettingsFormBuilder(val settings: SettingsGroup, val dialog: SettingsDialog) : (Form) -> Unit {
    override fun invoke(form: Form) {
        form.paddingAll = 0
        // This must come after paddingAll, which would reset it.
        form.paddingTop = 10
        form.fieldset(op = SettingsFieldsetBuilder(settings, dialog))
    }
}
