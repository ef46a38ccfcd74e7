/*
 * Gives indexed access, PartitionTopicProperty[a], to the PartitionAssignment's topicProperty
 * object itself, so callers can bind to it.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import javafx.beans.property.SimpleStringProperty

internal object PartitionTopicProperty {
    operator fun get(assignment: PartitionAssignment): SimpleStringProperty {
        return assignment.topicProperty
    }
}
