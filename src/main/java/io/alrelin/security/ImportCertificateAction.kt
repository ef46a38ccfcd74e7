/*
 * Button callback that hands each call to the dialog's certificate import.
 */
package io.alrelin.security

import javafx.scene.control.Button

class ImportCertificateAction(private val dialog: SecuritySetupDialog)  : (Button) -> Unit {
    override fun invoke(button: Button) {
        dialog.importCertificate()
    }
}
