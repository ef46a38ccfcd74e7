/*
 * Mutable singleton property that reads and writes PartitionAssignment's replicasFrom through the
 * delegated reference.
 */
package io.alrelin.reassignment

import io.alrelin.models.PartitionAssignment
import kotlin.reflect.KMutableProperty1

internal object PartitionReplicasFromProperty : KMutableProperty1<PartitionAssignment, List<Int>>
        by PartitionAssignment::replicasFrom
