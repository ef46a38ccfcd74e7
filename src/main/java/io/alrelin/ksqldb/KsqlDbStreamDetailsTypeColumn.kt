/*
 * Styles the Type column with a centered class and a fixed width of 100. Its cell factory comes
 * from kExtensions.ktreetabletemplate, built around the shared TypeCellFormat instance.
 */
package io.alrelin.ksqldb

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TreeTableColumn
import tornadofx.addClass
import tornadofx.fixedWidth

class KsqlDbStreamDetailsTypeColumn private constructor() : (TreeTableColumn<FieldFX, String>) -> Unit {
  companion object {
    val instance = KsqlDbStreamDetailsTypeColumn()
  }

  override fun invoke(column: TreeTableColumn<FieldFX, String>) {
    with(column) {
      addClass(AlrelinStyles.centerAlignedColumn)
      fixedWidth(100)
      cellFactory = kExtensions.ktreetabletemplate(KsqlDbStreamDetailsTypeCellFormat.instance)
    }
  }
}
