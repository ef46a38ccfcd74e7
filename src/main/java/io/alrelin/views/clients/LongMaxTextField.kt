/*
 * Sets up a TextField as the optional upper bound of a long range, with its text bound both ways
 * to a numeric property through the given converter.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.scene.control.TextField
import javafx.util.StringConverter

class LongMaxTextField(
    private val op: TextField.() -> Unit,
    maxModel: Property<Number>,
    maxConverter: StringConverter<Number>
) : (TextField) -> Unit by fun(it: TextField) { it.run {
    promptText = "max (optional)"
    // The caller's op runs after the prompt is set, so it can replace the prompt and install text
    // filtering before the binding is made.
    op(this)
    textProperty()
        .bindBidirectional(
            maxModel,
            maxConverter
        )
} }
