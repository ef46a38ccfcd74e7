/*
 * Fills a Field with a numeric-filtered fixed float text field, gated on generation being off and
 * allowed to grow vertically.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.stripNonNumeric
import tornadofx.textfield
import tornadofx.vgrow

class FloatFieldContent(private val model: ProduceDataSettings.FloatDataSettingsModel) : (Field) -> Unit {
  override fun invoke(field: Field) {
    field.vgrow = Priority.ALWAYS
    field.textfield(model.fixed) {
      renderWhen(model.generationEnabled.not())
      promptText = "(optional)"

      stripNonNumeric()
    }
  }
}
