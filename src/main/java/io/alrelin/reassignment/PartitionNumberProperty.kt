/*
 * Exposes a PartitionAssignment's partition number through indexing operators, so it reads as
 * PartitionNumberProperty[a] and writes as PartitionNumberProperty[a] = n.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment

internal object PartitionNumberProperty {
    operator fun get(assignment: PartitionAssignment): Int {
        return assignment.partition
    }

    operator fun set(assignment: PartitionAssignment, value: Int) {
        assignment.partition = value
    }
}
