/*
 * Configures an integer table column so it is visible only while the fragment's proposal is not
 * empty, and gives it the centred-column style class.
 */
package io.alrelin.reassignment

import io.alrelin.empty
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class ReplicasColumnConfig(private val fragment: CurrentReassignmentFragment) :
    (TableColumn<PartitionAssignment, Int>) -> Unit {
    override fun invoke(column: TableColumn<PartitionAssignment, Int>) {
        with(column) {
            visibleProperty().bind(fragment.proposal.empty().not())
            addClass(AlrelinStyles.centerAlignedColumn)
        }
    }
}
