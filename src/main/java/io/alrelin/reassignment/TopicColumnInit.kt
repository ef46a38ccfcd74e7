/*
 * Sets up the topic column of the partition-assignment table. It adds the left-aligned column
 * style and binds the column's visibility so it shows only while the fragment's proposal is not
 * empty.
 */
package io.alrelin.reassignment

import io.alrelin.empty
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal class TopicColumnInit(private val fragment: CurrentReassignmentFragment) :
    (TableColumn<PartitionAssignment, String>) -> Unit {
    override fun invoke(column: TableColumn<PartitionAssignment, String>) {
        column.apply {
            visibleProperty().bind(fragment.proposal.empty().not())
            addClass(AlrelinStyles.leftAlignedColumn)
        }
    }
}
