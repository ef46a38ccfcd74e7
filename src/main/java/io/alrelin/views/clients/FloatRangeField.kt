/*
 * Lays out a numeric range as two text fields separated by a "to" label. Each side gets a
 * converter built from its own bound and a string property seeded with the model's current value.
 * Its text field is then set up by the matching Float text-field class, which binds the text to
 * the model.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TextField
import javafx.util.StringConverter

import tornadofx.Field
import tornadofx.label
import tornadofx.textfield

class FloatRangeField(
    private val converter: (Number) -> StringConverter<Number>,
    private val min: Number,
    private val max: Number,
    private val minModel: Property<Number>,
    private val maxModel: Property<Number>,
    private val op: TextField.() -> Unit
) : (Field) -> Unit by fun(it: Field) { it.run {
    // The converter factory is called once per side with that side's bound, so the min and max
    // converters can differ.
    val minConverter = converter(min)
    val maxConverter = converter(max)
    val minStringProp =
        SimpleStringProperty(minConverter.toString(minModel.value))
    val maxStringProp =
        SimpleStringProperty(maxConverter.toString(maxModel.value))

    textfield(minStringProp, FloatMinTextField(
        op = op,
        minModel = minModel,
        minConverter = minConverter
    ))
    label("to")
    textfield(maxStringProp, FloatMaxTextField(
        op = op,
        maxModel = maxModel,
        maxConverter = maxConverter
    ))
} }
