/*
 * Configures the type column with a centered style class and a fixed width of 100. Its cells come
 * from KsqlDbQueryDetailsTypeBadge through kExtensions.ktreetabletemplate.
 */
package io.alrelin.ksqldb

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TreeTableColumn
import tornadofx.addClass
import tornadofx.fixedWidth

internal object KsqlDbQueryDetailsTypeColumn : (TreeTableColumn<FieldFX, String>) -> Unit {

  override fun invoke(column: TreeTableColumn<FieldFX, String>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)
    column.fixedWidth(100)
    column.cellFactory = kExtensions.ktreetabletemplate(KsqlDbQueryDetailsTypeBadge)
  }
}
