/*
 * Builds the double payload controls into a parent VBox. A numeric-filtered text field for a fixed
 * value is gated on generation being off. A generator box gated on generation being on edits the
 * min/max range through DoubleToStringConverter.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import io.alrelin.views.clients.producer.DoubleToStringConverter
import javafx.geometry.Orientation
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.field
import tornadofx.stripNonNumeric
import tornadofx.textfield
import tornadofx.vbox
import tornadofx.vgrow

class DoublePayloadSection(private val optionsModel: ProduceOptionsModel) : (VBox) -> Unit {

  override fun invoke(parent: VBox) {
    val model = optionsModel.doubleDataSettingsModel
    parent.field(text = "",
        orientation = Orientation.VERTICAL) {
      // Lets the field take spare vertical height in the parent VBox.
      vgrow = Priority.ALWAYS
      textfield(model.fixed) {
        renderWhen(model.generationEnabled.not())
        promptText = "(optional)"
        // Unlike the range fields, this filter is given no extra characters, so E is not
        // explicitly allowed here.
        stripNonNumeric()
      }
    }

    parent.vbox {
      renderWhen(model.generationEnabled)
      val genModel = model.generatorOptionsModel
      with(ProducePopup) {
        // -Double.MAX_VALUE is the most negative double. Double.MIN_VALUE is the smallest positive
        // value, so it would wrongly rule out negatives.
        minMax(minModel = genModel.min,
            maxModel = genModel.max,
            label = "Range",
            converter = DoubleToStringConverter.apply,
            min = -Double.MAX_VALUE,
            max = Double.MAX_VALUE,
            op = ScientificNotationStripper)
      }
    }
  }
}
