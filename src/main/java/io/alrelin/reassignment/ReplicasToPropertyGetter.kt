package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment

/**
 * Reads the observable replicasTo value of one partition assignment.
 */
object ReplicasToPropertyGetter {
    operator fun get(partitionAssignment: PartitionAssignment) = partitionAssignment.replicasToProperty
}
