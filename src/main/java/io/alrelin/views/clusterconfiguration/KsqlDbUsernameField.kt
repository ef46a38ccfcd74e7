/*
 * Styles the username input so it widens to fill the field's row and shows a "username"
 * placeholder.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.TextField
import javafx.scene.layout.Priority

import tornadofx.hgrow

internal object KsqlDbUsernameField : (TextField) -> Unit {

    override fun invoke(it: TextField) {
        it.hgrow = Priority.ALWAYS
        it.promptText = "username"
    }
}
