package tornadofx

import javafx.beans.property.Property
import javafx.event.EventTarget
import javafx.scene.control.TextField

/**
 * A text field for a whole number: each change of its text that reads as a number is written to
 * the property; text that does not (empty, or while being typed) leaves the property as it is.
 * The text is not bound from the property, so op sets the text it starts with.
 */
fun EventTarget.textfieldNumber(property: Property<Number>, op: TextField.() -> Unit = {}): TextField =
    textfield {
        // Trimmed text such as " 42 " sets 42; text that is not a whole number, or too large for a
        // Long, keeps the previous value.
        textProperty().onChange { text ->
            text?.trim()?.toLongOrNull()?.let { property.value = it }
        }
        // op runs after the listener is registered, so text it sets reaches the property.
        op()
    }
