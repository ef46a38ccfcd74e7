/*
 * Configures a string column with width weight 1 and left alignment, with cells rendered by
 * RecordNameCellFormat as a copyable label.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.weightedWidth

class RecordNameColumnSetup(private val view: SchemaRegistryView) :
  Function1<TableColumn<RecordInSubjectFX, String>, Unit> {
  override fun invoke(column: TableColumn<RecordInSubjectFX, String>) {
    column.weightedWidth(1)
    column.addClass(AlrelinStyles.leftAlignedColumn)

    with(view) { column.cellFormat(RecordNameCellFormat) }
  }
}
