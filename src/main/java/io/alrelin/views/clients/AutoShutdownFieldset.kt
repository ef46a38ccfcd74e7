/*
 * Builds the automatic shutdown section of the produce popup. The fieldset is handed to renderWhen
 * with the selected template's isAuto flag, so the section follows that flag. Two editable
 * spinners write straight into the template's timeout and maxMessageCount properties.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import tornadofx.Fieldset
import tornadofx.addClass
import tornadofx.field
import tornadofx.label
import tornadofx.paddingBottom
import tornadofx.paddingTop
import tornadofx.px
import tornadofx.spinner
import tornadofx.stripNonInteger
import tornadofx.style

class AutoShutdownFieldset(
  private val popup: ProducePopup
) : (Fieldset) -> Unit {
  override fun invoke(fieldset: Fieldset) {
    fieldset.renderWhen(popup.selectedTemplate.isAuto)
    fieldset.label(text = "Shutdown the producer automatically ") {
      isWrapText = true
      paddingBottom = 6
      paddingTop = 4
      style {
        fontSize = 14.px
      }
      addClass(AlrelinStyles.lightGraphiteTextFill)
    }

    fieldset.field("Elapsed time (ms)") {
      // Bound to timeout, so edits update the template directly; the range is 0 to Int.MAX_VALUE,
      // stepping by one.
      spinner(
        property = popup.selectedTemplate.timeout,
        min = 0,
        max = Int.MAX_VALUE,
        initialValue = popup.selectedTemplate.timeout.value,
        amountToStepBy = 1L,
        editable = true
      ) {
        // Filters typed text down to integer characters, so the value the spinner commits can be
        // parsed.
        editor.stripNonInteger()
      }
    }

    fieldset.field("Number of message produced") {
      spinner(
        property = popup.selectedTemplate.maxMessageCount,
        min = 0,
        max = Int.MAX_VALUE,
        initialValue = popup.selectedTemplate.maxMessageCount.value,
        amountToStepBy = 1L,
        editable = true,
      ) {
        editor.stripNonInteger()
      }
    }
  }
}
