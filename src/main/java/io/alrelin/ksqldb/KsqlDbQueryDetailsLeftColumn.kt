/*
 * Configures the tree table's name column with a left-aligned style class and a preferred width of
 * 500, and hands its cells to KsqlDbQueryDetailsCellFormat, which adds the ROWTIME and ROWKEY
 * icons.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TreeTableColumn
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.prefWidth

internal object KsqlDbQueryDetailsLeftColumn : (TreeTableColumn<FieldFX, String>) -> Unit {

  override fun invoke(column: TreeTableColumn<FieldFX, String>) {
    column.addClass(AlrelinStyles.leftAlignedColumn)
    column.prefWidth(500)
    column.cellFormat(KsqlDbQueryDetailsCellFormat)
  }
}
