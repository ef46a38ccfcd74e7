/*
 * Shows the connector property's placeholder as the text field's prompt while it is empty.
 */
package io.alrelin.connect

import javafx.scene.control.TextField

class TextFieldConfigurer(val connProp: ConnectorProperty) : (TextField) -> Unit {
    override fun invoke(textfield: TextField) {
        textfield.apply {
            promptText = connProp.placeholder
        }
    }
}
