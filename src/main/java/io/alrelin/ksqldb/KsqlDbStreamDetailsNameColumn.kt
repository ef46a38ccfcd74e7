/*
 * Styles the Name column with a left-aligned class and a preferred width of 500. Its cells are
 * drawn through the shared NameCellFormat instance, which receives each cell and its text.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TreeTableColumn
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.prefWidth

class KsqlDbStreamDetailsNameColumn private constructor() : (TreeTableColumn<FieldFX, String>) -> Unit {
  companion object {
    val instance = KsqlDbStreamDetailsNameColumn()
  }

  override fun invoke(column: TreeTableColumn<FieldFX, String>) {
    column.addClass(AlrelinStyles.leftAlignedColumn)
    column.prefWidth(500)
    column.cellFormat(KsqlDbStreamDetailsNameCellFormat.instance)
  }
}
