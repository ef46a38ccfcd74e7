/*
 * Disables a given spinner whenever the dialog's proxy auto-detect flag is true, and enables it
 * when false.
 */
package io.alrelin.security

import javafx.scene.control.Spinner
import tornadofx.enableWhen

class ProxySpinnerEnabler(dialog: SecuritySetupDialog) : (Spinner<Number>) -> Unit {
    private val dialog: SecuritySetupDialog = dialog
    override fun invoke(spinner: Spinner<Number>) {
        spinner.enableWhen(dialog.proxyModel.autoDetect.not())
    }
}
