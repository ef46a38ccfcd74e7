/*
 * Clears the form's padding except for a 10-unit top gap, then adds one fieldset filled by
 * CurrentGroupFieldset for the same popup, group, mode and name.
 */
package io.alrelin.connect

import tornadofx.Form
import tornadofx.fieldset
import tornadofx.paddingAll
import tornadofx.paddingTop

class CurrentGroupForm(
    private val popup: CreateConnectorPopup,
    private val group: String,
    private val mode: WizardMode,
    private val groupName: String
) : (Form) -> Unit {
    override fun invoke(form: Form) {
        form.paddingAll = 0
        // This must come after paddingAll, which would otherwise set the top gap back to zero.
        form.paddingTop = 10
        form.fieldset(
            op = CurrentGroupFieldset(popup,group,mode,groupName)
        )
    }
}
