/*
 * Cell formatter for string table cells that shows the value as plain text and makes the cell
 * copyable.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.enableCopy
import javafx.scene.control.TableCell

object CopyableTextCellFormat : Function2<TableCell<RecordInSubjectFX, String>, String, Unit> {
  override fun invoke(cell: TableCell<RecordInSubjectFX, String>, it: String) {
    cell.text = it
    cell.enableCopy()
  }
}
