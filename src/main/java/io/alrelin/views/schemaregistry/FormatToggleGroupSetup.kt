/*
 * Fills the Format toggle group with Avro, Protobuf and Json radio buttons, each carrying its
 * SchemaFormat as value. It then binds the group's selection to the dialog's format property.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import tornadofx.Field
import tornadofx.selectedValueProperty

internal class FormatToggleGroupSetup(private val field: Field, private val dialog: CreateSubjectDialog): (ToggleGroup) -> Unit {
  override fun invoke(toggleGroup: ToggleGroup) {
    field.toggleradiobutton(SchemaFormat.Avro.label, value = SchemaFormat.Avro, op = AvroRadioInit)
    field.toggleradiobutton(SchemaFormat.Protobuf.label, value = SchemaFormat.Protobuf, op = ProtobufRadioInit)
    field.toggleradiobutton(SchemaFormat.Json.label, value = SchemaFormat.Json, op = JsonRadioInit)
    // bindBidirectional first copies schemaFormatProperty's current value into the group's
    // selected value. After that, each button choice writes the format back to the dialog.
    toggleGroup.selectedValueProperty<SchemaFormat<*>>().bindBidirectional(dialog.schemaFormatProperty)
  }
}
