/*
 * Formats record-name cells by replacing the cell graphic with a new HBox that RecordNameCellBox
 * builds from the value.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.TableCell
import tornadofx.hbox

object RecordNameCellFormat : Function2<TableCell<RecordInSubjectFX, String>, String, Unit> {
  override fun invoke(cell: TableCell<RecordInSubjectFX, String>, it: String) {
    cell.graphic = cell.hbox(op = RecordNameCellBox(it, cell))
  }
}
