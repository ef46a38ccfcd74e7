/*
 * Marks the trust store passphrase field as optional through its prompt text.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.PasswordField

object TrustStorePassphraseField: (PasswordField) -> Unit {
    override fun invoke(passwordField: PasswordField) {
        passwordField.promptText = "(optional) Passphrase"
    }
}
