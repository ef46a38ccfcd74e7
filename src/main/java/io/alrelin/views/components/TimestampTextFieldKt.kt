/*
 * Builder functions create a TimestampTextField, attach it to the receiving node and optionally
 * tie its date-time value to a caller's property.
 */
@file:JvmName("TimestampTextFieldKt")

package io.alrelin.views.components

import java.time.LocalDateTime
import javafx.beans.property.Property
import javafx.event.EventTarget
import tornadofx.ViewModel
import tornadofx.attachTo

fun EventTarget.timestamptextfield(op: TimestampTextField.() -> Unit = {}): TimestampTextField = TimestampTextField().attachTo(this, op)

fun EventTarget.timestamptextfield(property: Property<LocalDateTime>, op: TimestampTextField.() -> Unit = {}): TimestampTextField = timestamptextfield().apply {
    ViewModel.register(dateTimeValueProperty(), property)
    // Two-way binding: values committed when focus is lost flow out, and outside changes rewrite
    // the text through the field's own listener.
    dateTimeValueProperty().bindBidirectional(property)
    // The inner call got an empty block, so the caller's block runs only here, after binding.
    op(this)
}
