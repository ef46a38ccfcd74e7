/*
 * Returns a row's statusProperty through index syntax, as in getter[assignment].
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment

object StatusPropertyGetter {
    operator fun get(partitionAssignment: PartitionAssignment) = partitionAssignment.statusProperty
}
