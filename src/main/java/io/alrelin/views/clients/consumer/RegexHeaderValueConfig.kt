/*
 * Sets up a Regex filter's header value text field with addRegexSoftValidation, a width and an
 * example pattern as its prompt.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object RegexHeaderValueConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            addRegexSoftValidation()

            prefWidth = 999.0
            promptText = "eg: 1\\.3\\.(37|38)$"
        }
    }
}
