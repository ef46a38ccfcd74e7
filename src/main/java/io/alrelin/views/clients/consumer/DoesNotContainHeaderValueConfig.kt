/*
 * Sets the width and prompt of the text field for a does-not-contain filter's optional header
 * value.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object DoesNotContainHeaderValueConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            prefWidth = 999.0
            promptText = "Value. Optional."
        }
    }
}
