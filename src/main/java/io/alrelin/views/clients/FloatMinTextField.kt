/*
 * Sets up a TextField as the optional lower bound of a float range, with its text bound both ways
 * to a numeric property through the given converter.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.scene.control.TextField
import javafx.util.StringConverter

class FloatMinTextField(
    private val op: TextField.() -> Unit,
    minModel: Property<Number>,
    minConverter: StringConverter<Number>
) : (TextField) -> Unit by fun(it: TextField) { it.run {
    promptText = "min (optional)"
    // The caller's op runs after the prompt is set, so it can replace the prompt and add its own
    // text handling before the binding is made.
    op(this)
    textProperty().bindBidirectional(
        minModel,
        minConverter
    )
} }
