/*
 * Builds the interval section of the produce popup, handed to renderWhen with the template's
 * isAuto flag. The interval spinner is bound to interval. The jitter spinner is bound to jitter
 * and is enabled only while the interval is above zero.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.renderWhen
import javafx.scene.control.ContentDisplay
import tornadofx.Fieldset
import tornadofx.booleanBinding
import tornadofx.enableWhen
import tornadofx.field
import tornadofx.spinner
import tornadofx.stripNonInteger
import tornadofx.tooltip

class IntervalFieldset(private val popup: ProducePopup) : (Fieldset) -> Unit {
  override fun invoke(fieldset: Fieldset) {
    fieldset.renderWhen(popup.selectedTemplate.isAuto)

    fieldset.field("Interval (ms)") {
      // The upper bound 600 * 1000 gives 600000 ms, which is ten minutes.
      spinner(
        property = popup.selectedTemplate.interval,
        min = 0,
        max = 600 * 1000,
        amountToStepBy = 1,
        editable = true
      ) {
        tooltip("The time between each record")
      }
    }

    fieldset.field("Max jitter (ms)") {
      label.apply {
        graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
        contentDisplay = ContentDisplay.RIGHT
        tooltip("The maximum jitter to subtract from the interval")
      }

      // A null interval counts as 0, so an interval of 0 or an unset one disables the jitter
      // field, and an interval of 250 enables it.
      enableWhen(popup.selectedTemplate.interval.booleanBinding { (it?.toInt() ?: 0) > 0 })

      spinner(
        property = popup.selectedTemplate.jitter,
        min = 0,
        max = 600 * 1000,
        initialValue = popup.selectedTemplate.jitter.value,
        amountToStepBy = 1L,
        editable = true
      ) {
        editor.stripNonInteger()
      }
    }
  }
}
