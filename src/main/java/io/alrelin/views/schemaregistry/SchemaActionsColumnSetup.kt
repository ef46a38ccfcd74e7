/*
 * Configures the actions column with centred content. Its cells are formatted by a
 * SchemaActionsCellFormat tied to the view. No width weight is set here, unlike the name and
 * namespace columns.
 */
package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class SchemaActionsColumnSetup(private val view: SchemaRegistryView) :
  Function1<TableColumn<RecordInSubjectFX, String>, Unit> {
  override fun invoke(column: TableColumn<RecordInSubjectFX, String>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)

    with(view) { column.cellFormat(SchemaActionsCellFormat(view)) }
  }
}
