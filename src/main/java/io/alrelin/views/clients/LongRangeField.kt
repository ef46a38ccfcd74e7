/*
 * Lays out min and max long inputs around a "to" label. Each side builds its converter from its
 * own bound. It then seeds a string property with the model's current value before its text field
 * is bound to the model.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TextField
import javafx.util.StringConverter

import tornadofx.Field
import tornadofx.label
import tornadofx.textfield

class LongRangeField(
    private val converter: (Number) -> StringConverter<Number>,
    private val min: Number,
    private val max: Number,
    private val minModel: Property<Number>,
    private val maxModel: Property<Number>,
    private val op: TextField.() -> Unit
) : (Field) -> Unit by fun(it: Field) { it.run {
    val minConverter = converter(min)
    val maxConverter = converter(max)
    // The text field is also bound to this seeded property. The op passed in then binds the same
    // text to the model through the same converter.
    val minStringProp = SimpleStringProperty(minConverter.toString(minModel.value))
    val maxStringProp = SimpleStringProperty(maxConverter.toString(maxModel.value))

    textfield(minStringProp, LongMinTextField(op, minModel, minConverter))
    label("to")
    textfield(maxStringProp, LongMaxTextField(op, maxModel, maxConverter))
} }
