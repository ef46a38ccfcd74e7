/*
 * Formats action cells by setting as the graphic a new HBox with spacing 5, filled by the view's
 * schemaActionsRow for that cell; the string value goes unused.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.TableCell
import tornadofx.hbox

class SchemaActionsCellFormat(private val view: SchemaRegistryView) :
  Function2<TableCell<RecordInSubjectFX, String>, String, Unit> {
  override fun invoke(cell: TableCell<RecordInSubjectFX, String>, it: String) {
    cell.graphic =
      cell.hbox(5, op = view.schemaActionsRow(cell))
  }
}
