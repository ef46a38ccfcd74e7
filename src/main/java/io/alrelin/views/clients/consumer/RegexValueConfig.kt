/*
 * Sets up a Regex filter's value text field with addRegexSoftValidation, a width and an
 * alternation example as its prompt.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object RegexValueConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            addRegexSoftValidation()

            prefWidth = 999.0
            promptText = "eg: this|that"
        }
    }
}
