/*
 * Supplies a form-field builder that adds a checkbox bound to the dialog's proxy auto-detect
 * property.
 */
package io.alrelin.security

import tornadofx.Field
import tornadofx.checkbox

class ProxyAutoDetectField(dialog: SecuritySetupDialog) : (Field) -> Unit {
    private val dialog:SecuritySetupDialog = dialog
    override fun invoke(field: Field) {
        field.checkbox(property = dialog.proxyModel.autoDetect)
    }
}
