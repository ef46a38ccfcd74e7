/*
 * Configures a string column with width weight 2, left alignment, and cells formatted by
 * CopyableTextCellFormat.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.weightedWidth

class NamespaceColumnSetup(private val view: SchemaRegistryView) :
  Function1<TableColumn<RecordInSubjectFX, String>, Unit> {
  override fun invoke(column: TableColumn<RecordInSubjectFX, String>) {
    // Weight 2 against the weight 1 set in RecordNameColumnSetup gives this column twice that
    // column's share of the width.
    column.weightedWidth(2)
    column.addClass(AlrelinStyles.leftAlignedColumn)

    with(view) { column.cellFormat(CopyableTextCellFormat) }
  }
}
