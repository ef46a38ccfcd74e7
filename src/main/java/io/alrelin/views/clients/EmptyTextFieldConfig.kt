/*
 * A TextField setup function that leaves the given field unchanged.
 */
package io.alrelin.views.clients

import javafx.scene.control.TextField

object EmptyTextFieldConfig : (TextField) -> kotlin.Unit {
    override fun invoke(textField: TextField) {
        
    }
}
