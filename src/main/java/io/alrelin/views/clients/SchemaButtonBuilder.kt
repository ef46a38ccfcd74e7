/*
 * Sets up a borderless button that opens the latest schema of the selected subject in a JSON
 * viewer modal. The settings must be AvroDataSettings, or the cast throws.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.popups.JsonViewerFragment
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.find
import tornadofx.isNotBlank
import tornadofx.tooltip
import tornadofx.useMaxHeight

class SchemaButtonBuilder(private val settings: ProduceDataSettings, private val popup: ProducePopup) : (Button) -> Unit {
  override fun invoke(buttonSchema: Button) {
    buttonSchema.addClass(AlrelinStyles.borderless)
    // The button is enabled only while the schema text is not blank.
    buttonSchema.enableWhen((settings as ProduceDataSettings.AvroDataSettings).schemaProperty.isNotBlank())
    buttonSchema.tooltip("See the latest schema for this subject")
    buttonSchema.useMaxHeight = true
    buttonSchema.action {
      // Params are built on each click, so they carry current values; for subject "orders" the
      // default file name is "schema_orders.json".
      val params = mapOf(
        JsonViewerFragment::customTitle to settings.subject,
        JsonViewerFragment::json to settings.schemaProperty.value,
        JsonViewerFragment::defaultFilename to "schema_${settings.subjectProperty.value}.json",
        JsonViewerFragment::origin to Cluster.Topics.Produce
      )
      // The fragment is looked up in the popup's scope, and the modal is owned by the popup's
      // window.
      find(JsonViewerFragment::class, popup.scope, params)
        .openModal(owner = popup.currentWindow)
    }
  }

}
