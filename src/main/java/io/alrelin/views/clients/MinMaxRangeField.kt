/*
 * Adds a min/max pair of text fields, split by a "to" label, to a TornadoFX Field, each editing
 * one numeric model property as text. A converter is built for each side from that side's bound,
 * and the shared op customizes both text fields.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TextField
import javafx.util.StringConverter
import tornadofx.Field
import tornadofx.label
import tornadofx.textfield

class MinMaxRangeField(val converter: (Number?) -> StringConverter<Number>, val min: Number?, val max: Number?, val minModel: Property<Number>, val maxModel: Property<Number>, val op: TextField.() -> kotlin.Unit) : (Field) -> kotlin.Unit {

    override fun invoke(field: Field) {
        val minConverter = converter(min)
        val maxConverter = converter(max)
        val minStringProp = SimpleStringProperty(minConverter.toString(minModel.value))
        val maxStringProp = SimpleStringProperty(maxConverter.toString(maxModel.value))
        field.textfield(minStringProp) {
            promptText = "min (optional)"
            // op runs before the bidirectional binding, so it configures the field while its text
            // still comes from the initial string property.
            op(this)
            textProperty().bindBidirectional(minModel, minConverter)
        }
        field.label("to")
        field.textfield(maxStringProp) {
            promptText = "max (optional)"
            op(this)
            textProperty().bindBidirectional(maxModel, maxConverter)
        }
    }
}
