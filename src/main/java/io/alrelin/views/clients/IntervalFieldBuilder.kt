/*
 * Builds the interval Field. The label gets an info icon on its right with a tooltip about the
 * production rate. An editable spinner from 0 to 600000 that steps by 1 is two-way bound to the
 * selected template's interval property, registered with ViewModel and added to the field.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Spinner

import tornadofx.Field
import tornadofx.ViewModel
import tornadofx.addChildIfPossible
import tornadofx.tooltip

internal class IntervalFieldBuilder(val popup: ProducePopup) : (Field) -> Unit {
  override fun invoke(field: Field) {
    field.label.also {
      it.graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
      it.contentDisplay = ContentDisplay.RIGHT
      it.tooltip("Produce chunks of messages at the provided rate")
    }
    val property = popup.selectedTemplate.interval
    val initialValue: Number? = property.value
    // A null interval starts the spinner at 0, which is also its minimum.
    val spinner = Spinner<Number>(0, 600000, initialValue?.toInt() ?: 0, 1)
    spinner.valueFactory.valueProperty().bindBidirectional(property)
    ViewModel.register(spinner.valueFactory.valueProperty(), property)
    spinner.isEditable = true
    // re-applies the current value once the spinner loses focus
    spinner.focusedProperty().addListener(IntervalSpinnerFocusListener(spinner))
    field.addChildIfPossible(spinner)
    IntervalSpinnerIntegerStripper(spinner)
  }
}
