/*
 * Exposes a row's replicasToProperty through both index syntax and a function call, so either form
 * works as a getter.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment

object ReplicasToPropertyGetter : (PartitionAssignment) -> Any {
    operator fun get(partitionAssignment: PartitionAssignment) = partitionAssignment.replicasToProperty

    override fun invoke(partitionAssignment: PartitionAssignment): Any = partitionAssignment.replicasToProperty
}
