package io.alrelin.views.schemaregistry

import tornadofx.cellFormat
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

/**
 * Column setup: centers the column through a style class, then installs the horizontal-box cell
 * renderer for each value.
 */
class SchemaRegistryView_recordsTab_1_2_4_12(private val view: SchemaRegistryView) :
  Function1<TableColumn<RecordInSubjectFX, String>, Unit> {
  override fun invoke(column: TableColumn<RecordInSubjectFX, String>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)

    with(view) { column.cellFormat(SchemaRegistryView_recordsTab_1_2_4_12_1(view)) }
  }
}
