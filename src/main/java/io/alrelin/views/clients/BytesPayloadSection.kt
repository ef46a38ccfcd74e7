/*
 * Builds the byte payload controls into a parent VBox. It adds a vertical field set up by
 * BytesFieldSetup, then a box gated by renderWhen on generationEnabled. That box holds two min/max
 * spinner pairs, one for the generated value range and one for the generated length.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import javafx.geometry.Orientation
import javafx.scene.layout.VBox
import tornadofx.field
import tornadofx.vbox

class BytesPayloadSection(private val optionsModel: ProduceOptionsModel) : (VBox) -> Unit {
  override fun invoke(parent: VBox) {
    val model = optionsModel.bytesDataSettingsModel
    parent.field(
        text = "",
        orientation = Orientation.VERTICAL,
        op = BytesFieldSetup(model)
    )
    parent.vbox {
      renderWhen(model.generationEnabled)
      val genModel = model.generatorOptionsModel
      with(ProducePopup) {
        // The limits are the signed byte range, -128 to 127.
        minMaxSpinner(
            minModel = genModel.min,
            maxModel = genModel.max,
            label = "Range",
            minimum = Byte.MIN_VALUE,
            maximum = Byte.MAX_VALUE,
            op = ByteSpinnerStripNonNumeric
        )
        // The length limits start at 0, so the spinner bounds admit no negative length.
        minMaxSpinner(
            minModel = genModel.minLength,
            maxModel = genModel.maxLength,
            label = "Length",
            minimum = 0,
            maximum = Int.MAX_VALUE,
            op = IntSpinnerStripNonInteger
        )
      }
    }
  }
}
