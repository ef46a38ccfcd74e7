/*
 * Disables a given text field whenever the dialog's proxy auto-detect flag is true, and enables it
 * when false.
 */
package io.alrelin.security

import javafx.scene.control.TextField
import tornadofx.enableWhen

class ProxyTextFieldEnabler(dialog: SecuritySetupDialog) : (TextField) -> Unit {
    private val dialog: SecuritySetupDialog = dialog
    override fun invoke(textField: TextField) {
        textField.enableWhen(dialog.proxyModel.autoDetect.not())
    }
}
