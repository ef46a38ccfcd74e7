/*
 * Configures the column of target replicas in the same way as the source column. Each observable
 * list is joined with commas, so [4, 5] shows as "4, 5", and an empty list shows as "-".
 */
package io.alrelin.reassignment

import tornadofx.cellFormat
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal class ReplicasToColumn(
  private val fragment: TopicReassignmentFragment
) : (TableColumn<PartitionAssignment, ObservableList<Int>>) -> Unit {
  override fun invoke(column: TableColumn<PartitionAssignment, ObservableList<Int>>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)

    // Cells are formatted within the fragment's scope.
    column.cellFormat(fragment.scope) { replicas ->
      text = replicas.joinToString().let { it.ifEmpty { "-" } }
    }
  }
}
