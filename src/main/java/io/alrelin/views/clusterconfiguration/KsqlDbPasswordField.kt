/*
 * Styles the password input so it grows to fill the field's horizontal space and shows a
 * "password" placeholder.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.PasswordField
import javafx.scene.layout.Priority

import tornadofx.hgrow

internal object KsqlDbPasswordField : (PasswordField) -> Unit {

    override fun invoke(it: PasswordField) {
        it.hgrow = Priority.ALWAYS
        it.promptText = "password"
    }
}
