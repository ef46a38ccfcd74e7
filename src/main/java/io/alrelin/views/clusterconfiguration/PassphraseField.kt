/*
 * A shared singleton initializer that only sets the hint text on a password field.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.PasswordField

object PassphraseField : (PasswordField) -> Unit {
    override fun invoke(passwordField: PasswordField) {
        passwordField.promptText = "(optional) Passphrase"
    }
}
