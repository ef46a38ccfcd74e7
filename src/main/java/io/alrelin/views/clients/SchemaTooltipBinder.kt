/*
 * Binds the tooltip text to the Avro subject, so it follows subject changes; non-Avro settings
 * fail the cast.
 */
package io.alrelin.views.clients

import javafx.scene.control.Tooltip

class SchemaTooltipBinder(private val settings: ProduceDataSettings) : (Tooltip) -> Unit {
  override fun invoke(tooltipSchema: Tooltip) {
    tooltipSchema.textProperty().bind((settings as ProduceDataSettings.AvroDataSettings).subjectProperty)
  }

}
