/*
 * Sets the width of an Equals filter's key text field and prompts for an optional key to match.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object EqualsKeyConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            prefWidth = 999.0
            promptText = "A key to match. Optional."
        }
    }
}
