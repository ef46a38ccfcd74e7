/*
 * Sets up a Regex filter's key text field with addRegexSoftValidation, a width and an example
 * prompt.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object RegexKeyConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            addRegexSoftValidation()

            prefWidth = 999.0
            promptText = "eg: 20$"
        }
    }
}
