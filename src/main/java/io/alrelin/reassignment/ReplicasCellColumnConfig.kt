/*
 * Configures a replicas-list table column: it is shown only while the fragment's proposal is not
 * empty, it is centred, and each list is drawn as comma-separated numbers.
 */
package io.alrelin.reassignment

import tornadofx.cellFormat
import io.alrelin.empty
import io.alrelin.models.PartitionAssignment
import io.alrelin.styles.AlrelinStyles
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import tornadofx.addClass

class ReplicasCellColumnConfig(private val fragment: CurrentReassignmentFragment) :
    (TableColumn<PartitionAssignment, ObservableList<Int>>) -> Unit {
    override fun invoke(column: TableColumn<PartitionAssignment, ObservableList<Int>>) {
        with(column) {
            // The binding keeps visibility in step with the proposal as it changes.
            visibleProperty().bind(fragment.proposal.empty().not())
            addClass(AlrelinStyles.centerAlignedColumn)
            // For example, [1, 2, 3] shows "1, 2, 3", while an empty list joins to "" and shows
            // "-".
            this.cellFormat(fragment.scope) { item ->
                text = item.joinToString().let { listStr ->
                    if (listStr.isEmpty()) "-" else listStr
                }
            }
        }
    }
}
