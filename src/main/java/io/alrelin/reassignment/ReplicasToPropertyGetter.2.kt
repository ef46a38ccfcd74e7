package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment

/**
 * Maps a partition assignment to its replicasToProperty value, typed as Any.
 */
private object ReplicasToPropertyGetter : (PartitionAssignment) -> Any {
    override fun invoke(partitionAssignment: PartitionAssignment): Any = partitionAssignment.replicasToProperty
}
