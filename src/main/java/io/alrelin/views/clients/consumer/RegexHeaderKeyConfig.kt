/*
 * Sets up a Regex filter's header key text field, calling addRegexSoftValidation before it sets
 * the width and an example prompt.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object RegexHeaderKeyConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            addRegexSoftValidation()

            prefWidth = 999.0
            promptText = "eg: app-version"
        }
    }
}
