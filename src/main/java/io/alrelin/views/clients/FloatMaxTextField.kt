/*
 * Sets up a TextField as the optional upper bound of a float range, with its text bound both ways
 * to a numeric property through the given converter.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.scene.control.TextField
import javafx.util.StringConverter

class FloatMaxTextField(
    private val op: TextField.() -> Unit,
    maxModel: Property<Number>,
    maxConverter: StringConverter<Number>
) : (TextField) -> Unit by fun(it: TextField) { it.run {
    promptText = "max (optional)"
    // The caller's op runs after the prompt is set, so it can replace the prompt and add its own
    // text handling before the binding is made.
    op(this)
    textProperty().bindBidirectional(
        maxModel,
        maxConverter
    )
} }
