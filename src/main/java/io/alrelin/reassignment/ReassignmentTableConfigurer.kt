/*
 * Configures the reassignment TableView of PartitionAssignment rows with an empty-state label, a
 * selection model that blocks selection, vertical growth and four columns. Each column's cells are
 * set up by a helper built from the fragment; Topic and target replicas share the leftover width
 * while Partition and Status keep fixed widths.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.vgrow

class ReassignmentTableConfigurer(private val fragment: CurrentReassignmentFragment) : (TableView<PartitionAssignment>) -> Unit {
    override fun invoke(tableview: TableView<PartitionAssignment>) {
        with(tableview) {
            placeholder = label("No reassignment in progress...")
            selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS
            // The smartResize policy is what applies the remainingWidth and fixedWidth hints
            // below.
            smartResize()
            column("Topic", PartitionAssignment::topicProperty, TopicColumnInit(fragment)).remainingWidth()
            // Partition is a plain value rather than a property, so this column won't refresh if
            // it changes.
            readonlyColumn("Partition", PartitionAssignment::partition, ReplicasColumnConfig(fragment))
                .fixedWidth(70)
            column("Target Replicas Brokers", PartitionAssignment::replicasToProperty, ReplicasCellColumnConfig(fragment))
                .remainingWidth()
            column("Status", PartitionAssignment::statusProperty, StatusColumnConfig(fragment)).fixedWidth(140)
        }
    }
}
