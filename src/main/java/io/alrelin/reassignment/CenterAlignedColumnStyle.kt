/*
 * Adds the shared center-aligned column style class to a partition assignment table column that
 * holds Int values.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal object CenterAlignedColumnStyle : (TableColumn<PartitionAssignment, Int>) -> Unit {
  override fun invoke(column: TableColumn<PartitionAssignment, Int>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)
  }
}
