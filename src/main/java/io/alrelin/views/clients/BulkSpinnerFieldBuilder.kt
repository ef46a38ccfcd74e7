/*
 * Builds the bulk spinner for a Field. It is an editable integer spinner from 1 to 999 that steps
 * by 1, is two-way bound to the selected template's bulk property, and is registered with
 * ViewModel.
 */
package io.alrelin.views.clients

import javafx.scene.control.Spinner

import tornadofx.Field
import tornadofx.ViewModel
import tornadofx.addChildIfPossible

internal class BulkSpinnerFieldBuilder(val popup: ProducePopup) : (Field) -> Unit {
  override fun invoke(targetField: Field) {
    val property = popup.selectedTemplate.bulk
    val initialValue: Number? = property.value
    // A null bulk value starts the spinner at 0.
    val spinner = Spinner<Number>(1, 999, initialValue?.toInt() ?: 0, 1)
    spinner.valueFactory.valueProperty().bindBidirectional(property)
    ViewModel.register(spinner.valueFactory.valueProperty(), property)
    spinner.isEditable = true
    // re-applies the current value once the spinner loses focus
    spinner.focusedProperty().addListener(BulkSpinnerFocusListener(spinner))
    targetField.addChildIfPossible(spinner)
    BulkSpinnerIntegerStripper(spinner)
  }
}
