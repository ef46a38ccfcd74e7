/*
 * Configures the column of source replica lists. It centers the column and renders each list
 * comma-separated, so [1, 2, 3] shows as "1, 2, 3" and an empty list shows as "-".
 */
package io.alrelin.reassignment

import tornadofx.cellFormat
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal class ReplicasFromColumn(
  private val fragment: TopicReassignmentFragment
) : (TableColumn<PartitionAssignment, List<Int>>) -> Unit {
  override fun invoke(column: TableColumn<PartitionAssignment, List<Int>>) {
    column.addClass(AlrelinStyles.centerAlignedColumn)

    column.cellFormat(fragment.scope) { replicas ->
      text = replicas.joinToString().let { if (it.isEmpty()) "-" else it }
    }
  }
}
