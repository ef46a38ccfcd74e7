/*
 * Sets the width of an Equals filter's header value text field and marks it optional in its
 * prompt.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

internal object EqualsHeaderValueConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            prefWidth = 999.0
            promptText = "Value. Optional."
        }
    }
}
