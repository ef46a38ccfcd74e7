package io.alrelin.views.clients.consumer

import javafx.scene.control.TextField

/**
 * Used only for the header key in the "does not contain" editor.
 */
internal object DoesNotContainHeaderKeyConfig : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        with(textField) {
            // 999 is wider than any form row, so the field takes all the width it is given.
            prefWidth = 999.0
            promptText = "Key. Optional."
        }
    }
}
