/*
 * Sets the width of an Equals filter's value text field and prompts for an optional value to
 * match.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object EqualsValueConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            prefWidth = 999.0
            promptText = "A value to match. Optional."
        }
    }
}
