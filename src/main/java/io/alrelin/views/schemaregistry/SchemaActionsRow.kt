/*
 * Fills a table cell's HBox with a centered search button acting on that cell's row. The button is
 * enabled only while the row's schema count is above zero. Clicking it opens a JSON viewer modal
 * over the current window.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.views.popups.JsonViewerFragment
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.gt
import tornadofx.rowItem
import tornadofx.tooltip

internal fun SchemaRegistryView.schemaActionsRow(cell: TableCell<RecordInSubjectFX, String>): HBox.() -> Unit =
  {
    alignment = Pos.CENTER

    button(
      text = "",
      graphic = FontAwesomeIconView(FontAwesomeIcon.SEARCH)
    ) {
      enableWhen { cell.rowItem.schemasCountProperty gt 0 }
      tooltip("Look or download the schema of the entity ${cell.rowItem.name}")
      action {
        // Parameters are keyed by fragment properties, so find passes the schemas, title, download
        // filename and schema-registry origin into the fragment it builds.
        val params = mapOf(
          JsonViewerFragment::jsons to cell.rowItem.schemas.toList(),
          JsonViewerFragment::customTitle to "Schema of ${cell.rowItem.name}",
          JsonViewerFragment::defaultFilename to "schema_${cell.rowItem.name}.json",
          JsonViewerFragment::origin to Cluster.SchemaRegistry
        )

        val component = find<JsonViewerFragment>(params)
        component.openModal(owner = currentWindow)
      }
    }
  }
